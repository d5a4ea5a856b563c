package com.lanveno.study.entity;

/**
 * 科目, id为-1的是"所有科目"
 */
public class BookSubjectEntity {

	private int subjectId;
	private String subjectName;

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
