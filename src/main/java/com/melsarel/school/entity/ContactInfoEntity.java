/*
 * Keeps static contact lists, a name array and three ContactEntity holders for all, student and
 * teacher contacts. They are created at class load and shared by every caller in the process;
 * toList stays null until something assigns it.
 */
package com.melsarel.school.entity;

import com.melsarel.school.entity.ContactEntity.NameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: ContactInfoEntity
 * </p>
 * <p>
 * Description:保存老师、学生Id和名字信息
 * </p>
 */

public class ContactInfoEntity {
	
	//老师和学生名字集合
	public static List<NameInfo> contactList = new ArrayList<NameInfo>();
	public static List<NameInfo> contactListAll = new ArrayList<NameInfo>();
	public static List<NameInfo> contactListForClick = new ArrayList<NameInfo>();
	
	//老师和学生名字
	public static String[] toList;
	
	public static ContactEntity mBeanAll = new ContactEntity();
	
	public static ContactEntity mBeanStudent = new ContactEntity();
	
	public static ContactEntity mBeanTeacher = new ContactEntity();
}
