package com.melsarel.learn.resources.lib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 题目, type: 1 单选, 3 判断, 5 填空, 6 问答; beforeAnswer为用户作答
 */
public class QuestionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int type;
	private String content;
	private String answer;
	private String description;
	private String beforeAnswer;
	private ArrayList<ChoiceQuestionEntity> choiceQuestionEntities;

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getBeforeAnswer() {
		return beforeAnswer;
	}

	public void setBeforeAnswer(String beforeAnswer) {
		this.beforeAnswer = beforeAnswer;
	}

	public ArrayList<ChoiceQuestionEntity> getChoiceQuestionEntities() {
		return choiceQuestionEntities;
	}

	public void setChoiceQuestionEntities(ArrayList<ChoiceQuestionEntity> choiceQuestionEntities) {
		this.choiceQuestionEntities = choiceQuestionEntities;
	}
}
