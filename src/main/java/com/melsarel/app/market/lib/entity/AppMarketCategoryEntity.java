package com.melsarel.app.market.lib.entity;

/**
 * 应用分类；parentId为0时为一级分类
 */
public class AppMarketCategoryEntity {

	private int id;
	private int parentId;
	private String title;
	private String iconUrl;

	public int getId() {
		return id;
	}

	public int getParentId() {
		return parentId;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
