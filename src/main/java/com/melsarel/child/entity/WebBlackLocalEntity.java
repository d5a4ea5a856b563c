package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 网址黑名单
 */
public class WebBlackLocalEntity extends AbstractBaseModel {
	private int id;
	private String blackUrl;

	public String getBlackUrl() {
		return blackUrl;
	}

	public void setBlackUrl(String blackUrl) {
		this.blackUrl = blackUrl;
	}
}
