package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 锁屏时允许的应用
 */
public class ScreenLockAppEntity extends AbstractBaseModel {
	private int id;
	/** 包名 */
	private String packageName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
