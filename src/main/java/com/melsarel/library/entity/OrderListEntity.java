package com.melsarel.library.entity;

import java.util.List;

/**
 * 可订购的套餐及其价格列表
 */
public class OrderListEntity {

	private int packageId;
	private String packageName;
	private String remark;
	private List<OrderPriceEntity> orderPriceList;

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<OrderPriceEntity> getOrderPriceList() {
		return orderPriceList;
	}

	public void setOrderPriceList(List<OrderPriceEntity> orderPriceList) {
		this.orderPriceList = orderPriceList;
	}

}
