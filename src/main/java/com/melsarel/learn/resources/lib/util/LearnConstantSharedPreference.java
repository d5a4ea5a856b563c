package com.melsarel.learn.resources.lib.util;

import android.content.Context;

/**
 * 学习资源库的本地配置
 */
public class LearnConstantSharedPreference {

	private static final String SHARED_NAME = "learn_resources";
	/** 科目、年级、级别是否已初始化 */
	private static final String KEY_BOOK_INIT = "bookInit";

	public static boolean getBookInit(Context context) {
		return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).getBoolean(KEY_BOOK_INIT, false);
	}

	public static void setBookInit(Context context, boolean init) {
		context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_BOOK_INIT, init).commit();
	}
}
