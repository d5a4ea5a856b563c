package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 学校软件白名单关键字
 */
public class SchoolSoftWhiteEntity extends AbstractBaseModel {
	private int id;
	/** 关键字 */
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
