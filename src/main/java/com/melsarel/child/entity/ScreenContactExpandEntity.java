package com.melsarel.child.entity;

import java.util.ArrayList;

/**
 * 锁屏联系人的一组：家人号码(1)或学校号码(2)
 */
public class ScreenContactExpandEntity {
	/** 1 家人，2 学校 */
	private int type;
	private ArrayList<FamilyNumberEntity> expandEntities;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<FamilyNumberEntity> getExpandEntities() {
		return expandEntities;
	}

	public void setExpandEntities(ArrayList<FamilyNumberEntity> expandEntities) {
		this.expandEntities = expandEntities;
	}
}
