package com.melsarel.launcher.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 桌面资源按当前主题取得：内置主题按NativeThemeHelper换成对应主题的资源，
 * 主题包中有同名资源时取主题包的，否则取本程序的
 */
public class LauncherThemeResourceGetter extends ThemeResourceGetter {

	public Drawable getDrawable(Context context, int resId) {
		int id = NativeThemeHelper.translateIdForCurrentTheme(context, resId);
		Resources res = context.getResources();
		String themePackage = getThemePackage(context);
		if (themePackage != null) {
			Drawable drawable = getDrawable(context, res.getResourceEntryName(id), themePackage);
			if (drawable != null) {
				return drawable;
			}
		}
		return res.getDrawable(id);
	}

	public int getColor(Context context, int resId) {
		int id = NativeThemeHelper.translateIdForCurrentTheme(context, resId);
		Resources res = context.getResources();
		String themePackage = getThemePackage(context);
		if (themePackage != null) {
			Resources themeRes = getPackageResources(context, themePackage);
			if (themeRes != null) {
				int themeId = themeRes.getIdentifier(res.getResourceEntryName(id), "color", themePackage);
				if (themeId != 0) {
					return themeRes.getColor(themeId);
				}
			}
		}
		return res.getColor(id);
	}

	/**
	 * 当前使用的主题包，内置主题时为null
	 */
	private String getThemePackage(Context context) {
		if (NativeThemeHelper.isCurrentThemeNative(context)) {
			return null;
		}
		String packageName = ThemeSharedPreference.getThemePackageName(context, ThemeManager.DEFAULT_THEME);
		return ThemeManager.DEFAULT_THEME.equals(packageName) || context.getPackageName().equals(packageName) ? null : packageName;
	}
}
