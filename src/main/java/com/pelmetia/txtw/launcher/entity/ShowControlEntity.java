package com.pelmetia.txtw.launcher.entity;

import android.graphics.drawable.Drawable;

/**
 * 无桌面模式首页的一个功能入口: 名称和图标
 */
public class ShowControlEntity {

	private String title;
	private Drawable icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
