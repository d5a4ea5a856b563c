package com.melsarel.school.entity;

/**
 * <p>
 * Title: SchoolPurviewEntity
 * </p>
 * <p>
 * Description:获取菜单的权限
 * </p>
 */

public class SchoolPurviewEntity {
	/**
	 * Each flag is read as one of two states: 0 greys out the view button and 1 enables it.
	 */
	public int homework; // 作业:0:没有权限，查看按钮灰色；1：有权限，查看按钮正常；
	public int courseware; // 课件：0:没有权限，查看按钮灰色；1：有权限，查看按钮正常；
	public int score;// 成绩：0:没有权限，查看按钮灰色；1：有权限，查看按钮正常；
	public int messages;
}
