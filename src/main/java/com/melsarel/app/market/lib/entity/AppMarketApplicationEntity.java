package com.melsarel.app.market.lib.entity;

import java.util.ArrayList;

/**
 * 应用市场应用实体，字段名与服务端json键名一致（gson解析）
 */
public class AppMarketApplicationEntity {

	private int id;
	private String title;
	private String packageName;
	private String apkUrl;
	private String iconUrl;
	private String desc;
	private float ratings;
	private int installedCount;
	private String size;
	private double sizeValue;
	private String versionName;
	private String versionCode;
	private String updateTime;
	private String developers;
	private int recomParent;
	private int recomSys;
	private ArrayList<ScreenShots> screenShots;

	/**
	 * 应用截图
	 */
	public static class ScreenShots {
		private String screenUrl;

		public String getScreenUrl() {
			return screenUrl;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getPackageName() {
		return packageName;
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

	public String getDesc() {
		return desc;
	}

	public float getRatings() {
		return ratings;
	}

	public int getInstalledCount() {
		return installedCount;
	}

	public void setInstalledCount(int installedCount) {
		this.installedCount = installedCount;
	}

	public String getSize() {
		return size;
	}

	public double getSizeValue() {
		return sizeValue;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getDevelopers() {
		return developers;
	}

	public int getRecomParent() {
		return recomParent;
	}

	public void setRecomParent(int recomParent) {
		this.recomParent = recomParent;
	}

	public int getRecomSys() {
		return recomSys;
	}

	public ArrayList<ScreenShots> getScreenShots() {
		return screenShots;
	}
}
