package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 学校号码可通话时间段
 */
public class FamilyNumberTimePeriodEntity extends AbstractBaseModel {
	private int id;
	/** 星期，以逗号分隔，0为周日 */
	private String week;
	/** 开始时间 HH:mm */
	private String beginTime;
	/** 结束时间 HH:mm */
	private String endTime;
	/** 是否启用 */
	private int enable;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
}
