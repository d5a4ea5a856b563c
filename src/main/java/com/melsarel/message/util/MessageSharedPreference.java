package com.melsarel.message.util;

import android.content.Context;

import com.melsarel.school.util.SchoolCommonUtils;
import com.melsarel.school.util.SchoolConstantSharedPreference;

/**
 * 消息模块的本地存储：学生信息与未读数量，与学校模块存在同一处
 */
public class MessageSharedPreference {

	public static String getStudentName(Context context) {
		return SchoolCommonUtils.getStudentName(context);
	}

	public static void setStudentName(Context context, String studentName) {
		SchoolCommonUtils.setStudentName(context, studentName);
	}

	public static void setSchoolId(Context context, int schoolId) {
		SchoolCommonUtils.setSchoolId(context, schoolId);
	}

	public static int getMessageCount(Context context) {
		return SchoolConstantSharedPreference.getMessageCount(context);
	}

	public static void setMessageCount(Context context, int messageCount) {
		SchoolConstantSharedPreference.setMessageCount(context, messageCount);
	}

	public static int getMessageCodeCount(Context context) {
		return SchoolConstantSharedPreference.getMessageCodeCount(context);
	}

	public static void setMessageCodeCount(Context context, int messageCodeCount) {
		SchoolConstantSharedPreference.setMessageCodeCount(context, messageCodeCount);
	}
}
