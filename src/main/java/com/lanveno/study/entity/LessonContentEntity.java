package com.lanveno.study.entity;

/**
 * 课时内容, type为html（讲解）或test（测试题）
 */
public class LessonContentEntity {

	private String name;
	private String path;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
