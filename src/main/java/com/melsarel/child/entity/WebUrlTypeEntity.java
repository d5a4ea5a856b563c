package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 网址分类
 */
public class WebUrlTypeEntity extends AbstractBaseModel {
	private int id;
	private String url;
	private String typeId;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
