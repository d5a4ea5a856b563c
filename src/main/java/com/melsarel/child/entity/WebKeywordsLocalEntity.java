package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 网址关键字
 */
public class WebKeywordsLocalEntity extends AbstractBaseModel {
	private int id;
	private String webKeywords;

	public String getWebKeywords() {
		return webKeywords;
	}

	public void setWebKeywords(String webKeywords) {
		this.webKeywords = webKeywords;
	}
}
