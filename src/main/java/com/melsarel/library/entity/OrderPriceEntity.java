package com.melsarel.library.entity;

/**
 * 套餐的一个价格选项
 */
public class OrderPriceEntity {

	private double amount;
	private String amountUnit;
	private int validTime;
	private int timeUnit;
	private int expandPid;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getAmountUnit() {
		return amountUnit;
	}

	public void setAmountUnit(String amountUnit) {
		this.amountUnit = amountUnit;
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

	public int getExpandPid() {
		return expandPid;
	}

	public void setExpandPid(int expandPid) {
		this.expandPid = expandPid;
	}

}
