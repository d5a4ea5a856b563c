package com.melsarel.child.entity;

/**
 * 定位设置
 */
public class LocationConfigEntity {
	/** 定位开关 */
	private int locationSwitch;
	/** 定位间隔 */
	private int locationSpacingTime;
	/** 定位方式 */
	private int locationType;

	public int getLocationSwitch() {
		return locationSwitch;
	}

	public void setLocationSwitch(int locationSwitch) {
		this.locationSwitch = locationSwitch;
	}

	public int getLocationSpacingTime() {
		return locationSpacingTime;
	}

	public void setLocationSpacingTime(int locationSpacingTime) {
		this.locationSpacingTime = locationSpacingTime;
	}

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}
}
