package com.melsarel.app.market.lib.entity;

import android.graphics.drawable.Drawable;

/**
 * 已安装（可更新）应用实体；versionCode为市场最新版本，currentVersionCode为本机已装版本
 */
public class AppMarketInstalledAppEntity {

	private String title;
	private String packageName;
	/** 本机图标，不参与json解析 */
	private transient Drawable icon;
	private String currentVersionCode;
	private String versionCode;
	private String apkUrl;
	private String iconUrl;
	private String size;
	private String updateDesc;
	private Boolean isExpand = false;
	/** -1：被家长禁用 */
	private int reviewStatus;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getCurrentVersionCode() {
		return currentVersionCode;
	}

	public void setCurrentVersionCode(String currentVersionCode) {
		this.currentVersionCode = currentVersionCode;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getSize() {
		return size;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

	public Boolean getIsExpand() {
		return isExpand;
	}

	public void setIsExpand(Boolean isExpand) {
		this.isExpand = isExpand;
	}

	public int getReviewStatus() {
		return reviewStatus;
	}

	public void setReviewStatus(int reviewStatus) {
		this.reviewStatus = reviewStatus;
	}
}
