/*
 * Shared string constants for building requests: parameter names such as optId and userId whose
 * values equal their own names, plus fixed values like role codes and eight-digit codes.
 */
package com.bribetor.renrentong.util;

public class Constants {

	public static final String APPID = "YOUR_APP_ID";
	/**
	 * These two names contain a full-width underscore character, not the ASCII one, so references
	 * must use that exact character.
	 */
	public static final String USER_ROLE＿TEACER = "3";
	public static final String USER_ROLE＿PARENT = "4";
	//同步条件序列化
	public static final String SYNC_CONDITION_XML = "SYNC_CONDITION_INDEX";
	/**
	 * Unlike CommonURl.LwRegisterAccount, which holds a URL, this field of the same name holds a
	 * code.
	 */
	public static final String LwRegisterAccount = "20101101";
	public static final String optYixinGetToken = "10119102";
	public static final String appCode = "appCode";
	public static final String appCodeValue = "YOUR_APP_CODE";
	public static final String keyValue = "keyValue";
	public static final String yixinTimestamp = "timestamp";
	/**
	 * 获取亿信班级信息
	 */
	public static final String optYixinGetYixinClassInfo = "10119101";
	/**
	 * 校外获取教师亿信信息
	 */
	public static final String optYixinGetTokenYixinClassInfo = "20102101";
	public static final String optId = "optId";
	public static final String userId = "userId";
	public static final String provinceCode = "provinceCode";
	public static final String classId = "classId";
	public static final String userRole = "userRole";
	public static final String loginName = "loginName";
	public static final String pageSize = "pageSize";
	public static final String pageNum = "pageNum";
}
