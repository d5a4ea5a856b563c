package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 孩子的学校信息
 */
public class ChildUserInfoEntity extends AbstractBaseModel {
	private int id;
	/** 学校 */
	private String school;
	/** 班级 */
	private String gradeClass;
	/** 姓名 */
	private String name;
	/** 班级编号 */
	private int classId;
	/** 学段类型 */
	private String ladgeType;
	/** 锁屏静音 1是 */
	private int screenLockModeSilent;
	/** 锁屏可手动解锁 1是 */
	private int screenLockShowMore;

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getGradeClass() {
		return gradeClass;
	}

	public void setGradeClass(String gradeClass) {
		this.gradeClass = gradeClass;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getLadgeType() {
		return ladgeType;
	}

	public void setLadgeType(String ladgeType) {
		this.ladgeType = ladgeType;
	}

	public int getScreenLockModeSilent() {
		return screenLockModeSilent;
	}

	public void setScreenLockModeSilent(int screenLockModeSilent) {
		this.screenLockModeSilent = screenLockModeSilent;
	}

	public int getScreenLockShowMore() {
		return screenLockShowMore;
	}

	public void setScreenLockShowMore(int screenLockShowMore) {
		this.screenLockShowMore = screenLockShowMore;
	}
}
