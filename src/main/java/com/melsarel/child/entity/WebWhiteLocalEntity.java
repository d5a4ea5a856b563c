package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 网址白名单
 */
public class WebWhiteLocalEntity extends AbstractBaseModel {
	private int id;
	private String whiteUrl;

	public String getWhiteUrl() {
		return whiteUrl;
	}

	public void setWhiteUrl(String whiteUrl) {
		this.whiteUrl = whiteUrl;
	}
}
