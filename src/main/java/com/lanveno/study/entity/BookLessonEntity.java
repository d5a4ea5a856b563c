package com.lanveno.study.entity;

import java.util.List;

/**
 * 单元: 名称和其中的课时内容
 */
public class BookLessonEntity {

	private String name;
	private List<LessonContentEntity> unitContent;

	public void setName(String name) {
		this.name = name;
	}

	public List<LessonContentEntity> getUnitContent() {
		return unitContent;
	}

	public void setUnitContent(List<LessonContentEntity> unitContent) {
		this.unitContent = unitContent;
	}
}
