package com.melsarel.launcher.theme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前主题的设置：主题包名、主题类型(0内置主题 1主题包)、内置主题序号(0默认 1儿童)
 */
public class ThemeSharedPreference {
	/** 桌面设置所在的文件，桌面设置与此处读写同一组键 */
	public static final String PREFERENCES_NAME = "launcher.preferences.almostnexus";
	public static final String KEY_THEME_PACKAGE_NAME = "themePackageName";
	public static final String KEY_CURRENT_THEME_TYPE = "currentThemeType";
	public static final String KEY_CURRENT_NATIVE_THEME = "currentNativeTheme";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static String getThemePackageName(Context context, String defaultValue) {
		return getPreferences(context).getString(KEY_THEME_PACKAGE_NAME, defaultValue);
	}

	public static void setThemePackageName(Context context, String packageName) {
		getPreferences(context).edit().putString(KEY_THEME_PACKAGE_NAME, packageName).commit();
	}

	public static int getCurrentThemeType(Context context) {
		return getPreferences(context).getInt(KEY_CURRENT_THEME_TYPE, 0);
	}

	public static int getCurrentNativeTheme(Context context) {
		return getPreferences(context).getInt(KEY_CURRENT_NATIVE_THEME, 0);
	}
}
