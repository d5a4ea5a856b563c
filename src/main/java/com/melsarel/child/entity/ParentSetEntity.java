package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 家长设置
 */
public class ParentSetEntity extends AbstractBaseModel {
	private int id;
	/** 推送提醒 1开 */
	private int remindPush;
	/** 短信提醒 */
	private int remindSms;
	/** 邮件提醒 */
	private int remindEmail;
	/** 定位间隔 */
	private int locationSpacing;
	/** 定位开关 */
	private int locationSwitch;
	/** 定位方式 */
	private int locationType;
	/** 软件管理级别 */
	private int softManageLevel;
	/** 年龄段 */
	private int ageGroup;
	/** 更新时间 */
	private String updateTime;

	public int getRemindPush() {
		return remindPush;
	}

	public void setRemindPush(int remindPush) {
		this.remindPush = remindPush;
	}

	public void setRemindSms(int remindSms) {
		this.remindSms = remindSms;
	}

	public void setRemindEmail(int remindEmail) {
		this.remindEmail = remindEmail;
	}

	public int getLocationSpacing() {
		return locationSpacing;
	}

	public void setLocationSpacing(int locationSpacing) {
		this.locationSpacing = locationSpacing;
	}

	public int getLocationSwitch() {
		return locationSwitch;
	}

	public void setLocationSwitch(int locationSwitch) {
		this.locationSwitch = locationSwitch;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public void setSoftManageLevel(int softManageLevel) {
		this.softManageLevel = softManageLevel;
	}

	public int getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(int ageGroup) {
		this.ageGroup = ageGroup;
	}
}
