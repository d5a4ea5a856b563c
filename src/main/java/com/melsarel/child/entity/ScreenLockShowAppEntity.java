package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 锁屏界面显示的应用
 */
public class ScreenLockShowAppEntity extends AbstractBaseModel {
	private int id;
	/** 类名 */
	private String className;
	/** 包名 */
	private String packageName;
	/** 名称 */
	private String softName;
	/** 图标路径 */
	private String iconPath;
	/** 下载路径 */
	private String downloadPath;
	/** 1 本应用内页面，0 外部应用 */
	private int sysFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public int getSysFlag() {
		return sysFlag;
	}

	public void setSysFlag(int sysFlag) {
		this.sysFlag = sysFlag;
	}
}
