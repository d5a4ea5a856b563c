package com.melsarel.learn.resources.lib.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 年级, parent为所属级别的id, name为字符串资源名
 */
public class GradeEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private int parent;
	private String name;
	private String chinese;

	public void setId(int id) {
		this.id = id;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}
}
