package com.melsarel.learn.resources.lib.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 科目, name为字符串资源名
 */
public class SubjectEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String have;
	private int allowRemove;
	private String chinese;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHave(String have) {
		this.have = have;
	}

	public void setAllowRemove(int allowRemove) {
		this.allowRemove = allowRemove;
	}

	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}
}
