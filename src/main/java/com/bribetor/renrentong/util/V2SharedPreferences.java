package com.bribetor.renrentong.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称读写的配置文件
 */
public class V2SharedPreferences {
	public static SharedPreferences getShp(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static void putData(Context context, String name, String key, Integer value) {
		getShp(context, name).edit().putInt(key, value).commit();
	}

	public static void putData(Context context, String name, String key, String value) {
		getShp(context, name).edit().putString(key, value).commit();
	}
}
