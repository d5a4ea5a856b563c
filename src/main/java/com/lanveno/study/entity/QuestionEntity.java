package com.lanveno.study.entity;

/**
 * 测试题: 题目、答案和解析都是html片段
 */
public class QuestionEntity {

	private String type;
	private String question;
	private String answer;
	private String description;

	public void setType(String type) {
		this.type = type;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
