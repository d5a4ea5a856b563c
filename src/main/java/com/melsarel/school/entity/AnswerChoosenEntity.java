/*
 * Holds one answer option: its label text and whether it is checked, which stays false unless the
 * two-argument constructor sets it.
 */
package com.melsarel.school.entity;

public class AnswerChoosenEntity {
	public boolean isChecked;
	public String answer;
	
	public AnswerChoosenEntity() {
	}
	
	public AnswerChoosenEntity(String answer) {
		this.answer = answer;
	}
	
	public AnswerChoosenEntity(String answer, boolean isChecked) {
		this.answer = answer;
		this.isChecked = isChecked;
	}
}
