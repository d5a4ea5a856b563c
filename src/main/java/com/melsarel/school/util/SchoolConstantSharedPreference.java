/*
 * Stores per-section int flags for courseware, homework, score and messages, plus two unread
 * message counters, through SharedPreferenceUtil with one key for each value. Every getter returns
 * 0 when nothing is stored, and 0 equals SchoolSystemInfo.SCHOOL_PURVIEW_NOT_DISPLAY.
 */
package com.melsarel.school.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;

public class SchoolConstantSharedPreference {

	/** 课件 */
	private static final String SCHOOL_PURVIEW_COURSEWARE = "courseware";

	/** 作业 */
	private static final String SCHOOL_PURVIEW_HOMEWORK = "homework";

	/** 成绩 */
	private static final String SCHOOL_PURVIEW_SCORE = "score";

	/** 学校要闻 */
	private static final String SCHOOL_PURVIEW_MESSAGES = "messages";
	
	/**消息的未读数量 */
	private static final String MESSAGE_COUNT="messagecount";
	
	/**消息的编码未读数量 */
	private static final String MESSAGE_CODE_COUNT="messagecodecount";

	/**
	 * Setters store any int they are given with no range check, and a later set overwrites the
	 * earlier value.
	 */
	public static void setCourseware(Context ctx, int courseWare) {
		SharedPreferenceUtil.setIntValue(ctx, SCHOOL_PURVIEW_COURSEWARE, courseWare);
	}

	public static int getCourseware(Context ctx) {
		return SharedPreferenceUtil.getInt(ctx, SCHOOL_PURVIEW_COURSEWARE, 0);
	}

	public static void setHomework(Context ctx, int courseWare) {
		SharedPreferenceUtil.setIntValue(ctx, SCHOOL_PURVIEW_HOMEWORK, courseWare);
	}

	public static int getHomework(Context ctx) {
		return SharedPreferenceUtil.getInt(ctx, SCHOOL_PURVIEW_HOMEWORK, 0);
	}

	public static void setScore(Context ctx, int courseWare) {
		SharedPreferenceUtil.setIntValue(ctx, SCHOOL_PURVIEW_SCORE, courseWare);
	}

	public static int getScore(Context ctx) {
		return SharedPreferenceUtil.getInt(ctx, SCHOOL_PURVIEW_SCORE, 0);
	}

	public static void setMessages(Context ctx, int courseWare) {
		SharedPreferenceUtil.setIntValue(ctx, SCHOOL_PURVIEW_MESSAGES, courseWare);
	}

	public static int getMessages(Context ctx) {
		return SharedPreferenceUtil.getInt(ctx, SCHOOL_PURVIEW_MESSAGES, 0);
	}
	
	/**
	 * The two counters use separate keys, so updating one never changes the other.
	 */
	public static int getMessageCount(Context mContext) {
		return SharedPreferenceUtil.getInt(mContext, MESSAGE_COUNT, 0);
    }
    public static void setMessageCount(Context context,int messagecount) {
		SharedPreferenceUtil.setIntValue(context, MESSAGE_COUNT, messagecount);
	}
    
    public static void setMessageCodeCount(Context context,int messagecodecount) {
		SharedPreferenceUtil.setIntValue(context, MESSAGE_CODE_COUNT,messagecodecount);
	}

    public static int getMessageCodeCount(Context mContext) {
		return SharedPreferenceUtil.getInt(mContext, MESSAGE_CODE_COUNT, 0);
    }
}
