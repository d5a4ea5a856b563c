package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 家庭时间规则：一周672个刻钟，每个字符一刻钟，0为受限
 */
public class TimeFamilyEntity extends AbstractBaseModel {
	private int id;
	/** 0 断网，1 锁屏，2 锁屏并断网 */
	private int mode;
	/** 时间段 */
	private String timePeriod;
	/** 是否启用 */
	private int enabled;
	/** 总时长 */
	private String totalTime;
	private String startDatetime;
	private String endDatetime;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
}
