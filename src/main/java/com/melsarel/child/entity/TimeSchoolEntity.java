package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 学校上课时间段
 */
public class TimeSchoolEntity extends AbstractBaseModel {
	private int id;
	/** 服务器编号 */
	private int serviceId;
	/** 名称 */
	private String name;
	/** 星期，0为周日 */
	private int week;
	/** 开始时间 HH:mm */
	private String beginTime;
	/** 结束时间 HH:mm */
	private String endTime;
	/** 0 断网，1 锁屏，2 锁屏并断网 */
	private int mode;
	/** 是否启用 */
	private int enable;
	/** 更新时间 */
	private long updateTime;

	public int getId() {
		return id;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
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

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
