package com.lanveno.study.entity;

/**
 * 年级; 学段标题行的isGrade为false, 服务端的年级为null
 */
public class BookGradeEntity {

	private int gradeId;
	private String gradeName;
	private int stage;
	private Boolean isGrade;

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public Boolean getIsGrade() {
		return isGrade;
	}

	public void setIsGrade(Boolean isGrade) {
		this.isGrade = isGrade;
	}
}
