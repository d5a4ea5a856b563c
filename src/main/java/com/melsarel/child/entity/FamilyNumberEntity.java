package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 亲情号码：家人(1)或学校(2)号码
 */
public class FamilyNumberEntity extends AbstractBaseModel {
	private int id;
	/** 称呼 */
	private String name;
	/** 号码 */
	private String number;
	/** 1 家人，2 学校 */
	private int type;
	/** 是否启用 */
	private int enable;
	/** 可通话开始时间 HH:mm */
	private String beginTime;
	/** 可通话结束时间 HH:mm */
	private String endTime;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public int getType() {
		return type;
	}

	public int getEnable() {
		return enable;
	}
}
