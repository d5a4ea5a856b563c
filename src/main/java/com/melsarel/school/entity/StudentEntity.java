package com.melsarel.school.entity;

/**
 * <p>
 * Title:StudentEntity
 * </p>
 * <p>
 * Description:学生信息
 * </p>
 */

public class StudentEntity {

	/**
	 * All fields start null or 0; nothing in this class sets them.
	 */
	public String name;// 名字
	public int school_id;// 学校ID
	public String sch_name;// 学校
	public String grades_name;// 年级名
	public String class_name;// 班级名
}
