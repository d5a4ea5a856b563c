package com.melsarel.school.entity;

import java.util.List;

/**
 * <p>
 * Title: ScoreEntity
 * </p>
 * <p>
 * Description:成绩
 * </p>
 */

public class ScoreEntity {
	public int year;// 学年
	public int semester;// 学期
	/**
	 * Nesting runs from year and semester to subjects, then to each subject's exams.
	 */
	public List<SubjectEntity> subject;// 学科集合
	/**
	 * Holds a collection of score ids inside one string, not a numeric score.
	 */
	public String score;// 成绩ids集合
	
	/**
	 * <p>
	 * Title:SubjectEntity
	 * </p>
	 * <p>
	 * Description:学科
	 * </p>
	 */
	public class SubjectEntity {
		public String name; // 学科名称
		public int id; //学科id
		public List<ExamEntity> exam;// 考试集合
	}
	
	/**
	 * <p>
	 * Title:ExamEntity
	 * </p>
	 * <p>
	 * Description:考试信息
	 * </p>
	 */
	public class ExamEntity {
		public String name; //考试名称
		public int id; //考试id
	}
}
