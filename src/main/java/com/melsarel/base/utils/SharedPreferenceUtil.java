package com.melsarel.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写；不指定文件名时用默认文件
 */
public class SharedPreferenceUtil {

	/** 本应用可读写 */
	public static final int MODE_READABLE_WRITEABLE = Context.MODE_PRIVATE;

	private static final String DEFAULT_NAME = "txtw_share_preference";

	private static SharedPreferences get(Context context, String name) {
		return context.getSharedPreferences(name == null ? DEFAULT_NAME : name, MODE_READABLE_WRITEABLE);
	}

	public static boolean contain(Context context, String key) {
		return get(context, null).contains(key);
	}

	public static void remove(Context context, String key) {
		remove(context, null, key);
	}

	public static void remove(Context context, String name, String key) {
		get(context, name).edit().remove(key).commit();
	}

	/**
	 * 清空文件中的所有值，name为null时清空默认文件
	 */
	public static void removeAll(Context context, String name) {
		get(context, name).edit().clear().commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getBoolean(context, null, key, defValue);
	}

	public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
		return get(context, name).getBoolean(key, defValue);
	}

	public static void setBooleanValue(Context context, String key, boolean value) {
		get(context, null).edit().putBoolean(key, value).commit();
	}

	public static void setBooleanValue(Context context, String name, String key, boolean value) {
		get(context, name).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getInt(context, null, key, defValue);
	}

	public static int getInt(Context context, String name, String key, int defValue) {
		return get(context, name).getInt(key, defValue);
	}

	public static void setIntValue(Context context, String key, int value) {
		setIntValue(context, null, key, value);
	}

	public static void setIntValue(Context context, String name, String key, int value) {
		get(context, name).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getLong(context, null, key, defValue);
	}

	public static long getLong(Context context, String name, String key, long defValue) {
		return get(context, name).getLong(key, defValue);
	}

	public static void setLongValue(Context context, String key, long value) {
		setLongValue(context, null, key, value);
	}

	public static void setLongValue(Context context, String name, String key, long value) {
		get(context, name).edit().putLong(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getString(context, null, key, defValue);
	}

	public static String getString(Context context, String name, String key, String defValue) {
		return get(context, name).getString(key, defValue);
	}

	public static void setStringValue(Context context, String key, String value) {
		setStringValue(context, null, key, value);
	}

	public static void setStringValue(Context context, String name, String key, String value) {
		get(context, name).edit().putString(key, value).commit();
	}
}
