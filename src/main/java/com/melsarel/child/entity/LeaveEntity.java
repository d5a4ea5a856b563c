package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 请假
 */
public class LeaveEntity extends AbstractBaseModel {
	private int id;
	/** 服务器编号 */
	private int serviceId;
	/** 备注 */
	private String remark;
	/** 开始时间 */
	private String beginDatetime;
	/** 结束时间 */
	private String endDatetime;
	/** 是否启用 */
	private int enable;

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBeginDatetime() {
		return beginDatetime;
	}

	public void setBeginDatetime(String beginDatetime) {
		this.beginDatetime = beginDatetime;
	}

	public String getEndDatetime() {
		return endDatetime;
	}

	public void setEndDatetime(String endDatetime) {
		this.endDatetime = endDatetime;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
}
