package com.melsarel.library.entity;

/**
 * 资费套餐：validTime为-1时按月计费
 */
public class FareEntity {

	private int fareId;
	private String fareEndTime;
	private int state;
	private int enabled;
	private double money;
	private int validTime;
	private int timeUnit;
	private String amountUnit;
	private String fareMetaType;
	private String fareRemark;
	private int originalPid;

	public int getFareId() {
		return fareId;
	}

	public void setFareId(int fareId) {
		this.fareId = fareId;
	}

	public String getFareEndTime() {
		return fareEndTime;
	}

	public void setFareEndTime(String fareEndTime) {
		this.fareEndTime = fareEndTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getValidTime() {
		return validTime;
	}

	public void setValidTime(int validTime) {
		this.validTime = validTime;
	}

	public int getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(int timeUnit) {
		this.timeUnit = timeUnit;
	}

	public String getAmountUnit() {
		return amountUnit;
	}

	public void setAmountUnit(String amountUnit) {
		this.amountUnit = amountUnit;
	}

	public String getFareMetaType() {
		return fareMetaType;
	}

	public void setFareMetaType(String fareMetaType) {
		this.fareMetaType = fareMetaType;
	}

	public String getFareRemark() {
		return fareRemark;
	}

	public void setFareRemark(String fareRemark) {
		this.fareRemark = fareRemark;
	}

	public int getOriginalPid() {
		return originalPid;
	}

	public void setOriginalPid(int originalPid) {
		this.originalPid = originalPid;
	}

}
