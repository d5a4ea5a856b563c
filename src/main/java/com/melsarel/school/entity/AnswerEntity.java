/*
 * Carries one quiz question: its id, type, title, options, answered flag, answer, right-or-wrong
 * status, paging text and the ret and msg error fields. AnswerFactory.submitAnswer reads
 * question_id from it when sending a choice.
 */
package com.melsarel.school.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题实体
 */
public class AnswerEntity {
	public int ret;
	public String msg;				// 返回错误描述
	public int question_id;			// 题目Id
	public int type;				// 题型
	public String title;			// 标题
	public List<AnswerChoosenEntity> answers;		// 选项
	public int answer_flag;			// 是否回答
	public String answer;			// 答案
	public int status;				// 答对答错状态
	public String page;				// 分页
	
	/**
	 * Pre-fills eight options labelled A through H, all unchecked, so the list is never null or
	 * empty; the question type does not limit how many options are created.
	 */
	public AnswerEntity() {
		answers = new ArrayList<AnswerChoosenEntity>();
		answers.add(new AnswerChoosenEntity("A"));
		answers.add(new AnswerChoosenEntity("B"));
		answers.add(new AnswerChoosenEntity("C"));
		answers.add(new AnswerChoosenEntity("D"));
		answers.add(new AnswerChoosenEntity("E"));
		answers.add(new AnswerChoosenEntity("F"));
		answers.add(new AnswerChoosenEntity("G"));
		answers.add(new AnswerChoosenEntity("H"));
	}
}
