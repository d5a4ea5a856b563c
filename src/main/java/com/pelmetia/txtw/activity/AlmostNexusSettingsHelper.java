package com.pelmetia.txtw.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsarel.launcher.theme.ThemeSharedPreference;

/**
 * 桌面设置(桌面、抽屉、行为、系统、界面)的读写; 未设置时用 integers 资源里的默认值。
 */
public final class AlmostNexusSettingsHelper {

	private static final String PREFERENCES = ThemeSharedPreference.PREFERENCES_NAME;

	private AlmostNexusSettingsHelper() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	private static void setInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	private static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	private static void setBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getDesktopColumns(Context context) {
		return getInt(context, "desktopColumns", context.getResources().getInteger(R.integer.config_desktopColumns));
	}

	public static void setDesktopColumns(Context context, int value) {
		setInt(context, "desktopColumns", value);
	}

	public static int getDesktopRows(Context context) {
		return getInt(context, "desktopRows", context.getResources().getInteger(R.integer.config_desktopRows));
	}

	public static void setDesktopRows(Context context, int value) {
		setInt(context, "desktopRows", value);
	}

	public static int getDesktopScreens(Context context) {
		return getInt(context, "desktopScreens", context.getResources().getInteger(R.integer.config_desktopScreens));
	}

	public static void setDesktopScreens(Context context, int value) {
		setInt(context, "desktopScreens", value);
	}

	public static int getDefaultScreen(Context context) {
		return getInt(context, "defaultScreen", context.getResources().getInteger(R.integer.config_defaultScreen));
	}

	public static void setDefaultScreen(Context context, int value) {
		setInt(context, "defaultScreen", value);
	}

	public static int getDesktopSpeed(Context context) {
		return getInt(context, "desktopSpeed", context.getResources().getInteger(R.integer.config_desktopSpeed));
	}

	public static void setDesktopSpeed(Context context, int value) {
		setInt(context, "desktopSpeed", value);
	}

	public static int getDesktopBounce(Context context) {
		return getInt(context, "desktopBounce", context.getResources().getInteger(R.integer.config_desktopBounce));
	}

	public static void setDesktopBounce(Context context, int value) {
		setInt(context, "desktopBounce", value);
	}

	public static int getColumnsPortrait(Context context) {
		return getInt(context, "columnsPortrait", context.getResources().getInteger(R.integer.config_drawerColumnsPortrait));
	}

	public static void setColumnsPortrait(Context context, int value) {
		setInt(context, "columnsPortrait", value);
	}

	public static int getColumnsLandscape(Context context) {
		return getInt(context, "columnsLandscape", context.getResources().getInteger(R.integer.config_drawerColumnsLandscape));
	}

	public static void setColumnsLandscapet(Context context, int value) {
		setInt(context, "columnsLandscape", value);
	}

	public static int getRowsPortrait(Context context) {
		return getInt(context, "rowsPortrait", context.getResources().getInteger(R.integer.config_drawerRowsPortrait));
	}

	public static void setRowsPortrait(Context context, int value) {
		setInt(context, "rowsPortrait", value);
	}

	public static int getRowsLandscape(Context context) {
		return getInt(context, "rowsLandscape", context.getResources().getInteger(R.integer.config_drawerRowsLandscape));
	}

	public static void setRowsLandscape(Context context, int value) {
		setInt(context, "rowsLandscape", value);
	}

	public static int getZoomSpeed(Context context) {
		return getInt(context, "zoomSpeed", context.getResources().getInteger(R.integer.config_zoomSpeed));
	}

	public static void setZoomSpeed(Context context, int value) {
		setInt(context, "zoomSpeed", value);
	}

	public static int getPageHorizontalMargin(Context context) {
		return getInt(context, "pageHorizontalMargin", context.getResources().getInteger(R.integer.config_pageHorizontalMargin));
	}

	public static void setPageHorizontalMargin(Context context, int value) {
		setInt(context, "pageHorizontalMargin", value);
	}

	public static int getDrawerColor(Context context) {
		return getInt(context, "drawerColor", context.getResources().getInteger(R.integer.config_drawer_color));
	}

	public static void setDrawerColor(Context context, int value) {
		setInt(context, "drawerColor", value);
	}

	public static int getHighlightsColor(Context context) {
		return getInt(context, "highlightsColor", context.getResources().getInteger(R.integer.config_highlights_color));
	}

	public static void setHighlightsColor(Context context, int value) {
		setInt(context, "highlightsColor", value);
	}

	public static int getHighlightsColorFocus(Context context) {
		return getInt(context, "highlightsColorFocus", context.getResources().getInteger(R.integer.config_highlights_color_focus));
	}

	public static void setHighlightsColorFocus(Context context, int value) {
		setInt(context, "highlightsColorFocus", value);
	}

	public static int getUIABTintColor(Context context) {
		return getInt(context, "uIABTintColor", context.getResources().getInteger(R.integer.config_ab_tint_color));
	}

	public static void setUIABTintColor(Context context, int value) {
		setInt(context, "uIABTintColor", value);
	}

	public static int getNotifSize(Context context) {
		return getInt(context, "notifSize", context.getResources().getInteger(R.integer.config_notif_size));
	}

	public static void setNotifSize(Context context, int value) {
		setInt(context, "notifSize", value);
	}

	public static int getDesktopIndicatorType(Context context) {
		return getInt(context, "desktopIndicatorType", 1);
	}

	public static void setDesktopIndicatorType(Context context, int value) {
		setInt(context, "desktopIndicatorType", value);
	}

	public static int getDesktopOrientation(Context context) {
		return getInt(context, "desktopOrientation", 1);
	}

	public static void setDesktopOrientation(Context context, int value) {
		setInt(context, "desktopOrientation", value);
	}

	public static int getDrawerStyle(Context context) {
		return getInt(context, "drawerStyle", 0);
	}

	public static void setDrawerStyle(Context context, int value) {
		setInt(context, "drawerStyle", value);
	}

	public static int getHomeBinding(Context context) {
		return getInt(context, "homeBinding", 0);
	}

	public static void setHomeBinding(Context context, int value) {
		setInt(context, "homeBinding", value);
	}

	public static int getMainDockStyle(Context context) {
		return getInt(context, "mainDockStyle", 0);
	}

	public static void setMainDockStyle(Context context, int value) {
		setInt(context, "mainDockStyle", value);
	}

	public static int getScreenCache(Context context) {
		return getInt(context, "screenCache", 0);
	}

	public static void setScreenCache(Context context, int value) {
		setInt(context, "screenCache", value);
	}

	public static int getScreenTransitionStyle(Context context) {
		return getInt(context, "screenTransitionStyle", 0);
	}

	public static void setScreenTransitionStyle(Context context, int value) {
		setInt(context, "screenTransitionStyle", value);
	}

	public static int getSwipeDownActions(Context context) {
		return getInt(context, "swipeDownActions", 0);
	}

	public static void setSwipeDownActions(Context context, int value) {
		setInt(context, "swipeDownActions", value);
	}

	public static int getSwipeUpActions(Context context) {
		return getInt(context, "swipeUpActions", 0);
	}

	public static void setSwipeUpActions(Context context, int value) {
		setInt(context, "swipeUpActions", value);
	}

	public static void setCurrentThemeType(Context context, int value) {
		setInt(context, "currentThemeType", value);
	}

	public static void setCurrentNativeTheme(Context context, int value) {
		setInt(context, "currentNativeTheme", value);
	}

	public static boolean getAutosizeIcons(Context context) {
		return getBoolean(context, "autosizeIcons", false);
	}

	public static void setAutosizeIcons(Context context, boolean value) {
		setBoolean(context, "autosizeIcons", value);
	}

	public static boolean getDesktopIndicator(Context context) {
		return getBoolean(context, "desktopIndicator", true);
	}

	public static void setDesktopIndicator(Context context, boolean value) {
		setBoolean(context, "desktopIndicator", value);
	}

	public static boolean getDesktopIndicatorAutohide(Context context) {
		return getBoolean(context, "desktopIndicatorAutohide", false);
	}

	public static void setDesktopIndicatorAutohide(Context context, boolean value) {
		setBoolean(context, "desktopIndicatorAutohide", value);
	}

	public static boolean getDrawerAnimated(Context context) {
		return getBoolean(context, "drawerAnimated", true);
	}

	public static void setDrawerAnimated(Context context, boolean value) {
		setBoolean(context, "drawerAnimated", value);
	}

	public static boolean getDrawerCatalogsNavigation(Context context) {
		return getBoolean(context, "drawerCatalogsNavigation", false);
	}

	public static void setDrawerCatalogsNavigation(Context context, boolean value) {
		setBoolean(context, "drawerCatalogsNavigation", value);
	}

	public static boolean getDrawerLabels(Context context) {
		return getBoolean(context, "drawerLabels", true);
	}

	public static void setDrawerLabels(Context context, boolean value) {
		setBoolean(context, "drawerLabels", value);
	}

	public static boolean getFadeDrawerLabels(Context context) {
		return getBoolean(context, "fadeDrawerLabels", false);
	}

	public static void setFadeDrawerLabels(Context context, boolean value) {
		setBoolean(context, "fadeDrawerLabels", value);
	}

	public static boolean getHideStatusbar(Context context) {
		return getBoolean(context, "hideStatusbar", false);
	}

	public static void setHideStatusbar(Context context, boolean value) {
		setBoolean(context, "hideStatusbar", value);
	}

	public static boolean getNewPreviews(Context context) {
		return getBoolean(context, "newPreviews", true);
	}

	public static void setNewPreviews(Context context, boolean value) {
		setBoolean(context, "newPreviews", value);
	}

	public static boolean getNotifReceiver(Context context) {
		return getBoolean(context, "notifReceiver", false);
	}

	public static void setNotifReceiver(Context context, boolean value) {
		setBoolean(context, "notifReceiver", value);
	}

	public static boolean getSystemPersistent(Context context) {
		return getBoolean(context, "systemPersistent", false);
	}

	public static void setSystemPersistent(Context context, boolean value) {
		setBoolean(context, "systemPersistent", value);
	}

	public static boolean getUIABBg(Context context) {
		return getBoolean(context, "uIABBg", false);
	}

	public static void setUIABBg(Context context, boolean value) {
		setBoolean(context, "uIABBg", value);
	}

	public static void setUIABTint(Context context, boolean value) {
		setBoolean(context, "uIABTint", value);
	}

	public static boolean getUICloseDockbar(Context context) {
		return getBoolean(context, "uICloseDockbar", false);
	}

	public static void setUICloseDockbar(Context context, boolean value) {
		setBoolean(context, "uICloseDockbar", value);
	}

	public static void setUICloseFolder(Context context, boolean value) {
		setBoolean(context, "uICloseFolder", value);
	}

	public static boolean getUIDockbar(Context context) {
		return getBoolean(context, "uIDockbar", false);
	}

	public static void setUIDockbar(Context context, boolean value) {
		setBoolean(context, "uIDockbar", value);
	}

	public static boolean getUIDots(Context context) {
		return getBoolean(context, "uIDots", true);
	}

	public static void setUIDots(Context context, boolean value) {
		setBoolean(context, "uIDots", value);
	}

	public static boolean getUIHideLabels(Context context) {
		return getBoolean(context, "uIHideLabels", false);
	}

	public static void setUIHideLabels(Context context, boolean value) {
		setBoolean(context, "uIHideLabels", value);
	}

	public static boolean getUINewSelectors(Context context) {
		return getBoolean(context, "uINewSelectors", false);
	}

	public static void setUINewSelectors(Context context, boolean value) {
		setBoolean(context, "uINewSelectors", value);
	}

	public static boolean getUIScrollableWidgets(Context context) {
		return getBoolean(context, "uIScrollableWidgets", false);
	}

	public static void setUIScrollableWidgets(Context context, boolean value) {
		setBoolean(context, "uIScrollableWidgets", value);
	}

	public static boolean getWallpaperHack(Context context) {
		return getBoolean(context, "wallpaperHack", false);
	}

	public static void setWallpaperHack(Context context, boolean value) {
		setBoolean(context, "wallpaperHack", value);
	}

	public static boolean getWallpaperScrolling(Context context) {
		return getBoolean(context, "wallpaperScrolling", true);
	}

	public static void setWallpaperScrolling(Context context, boolean value) {
		setBoolean(context, "wallpaperScrolling", value);
	}

	/**
	 * 动作栏缩放比例, 1 为原大小
	 */
	public static float getuiScaleAB(Context context) {
		return prefs(context).getFloat("uiScaleAB", context.getResources().getInteger(R.integer.config_uiScaleAB) / 10f);
	}

	public static void setuiScaleAB(Context context, float value) {
		prefs(context).edit().putFloat("uiScaleAB", value).commit();
	}

	/**
	 * 主题包名由 ThemeSharedPreference 读出, 写在同一处
	 */
	public static void setThemePackageName(Context context, String packageName) {
		ThemeSharedPreference.setThemePackageName(context, packageName);
	}
}
