package com.melsarel.launcher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题：已安装的主题包、应用主题、按主题取资源
 */
public class ThemeManager {
	/** 默认主题的标记名 */
	public static final String DEFAULT_THEME = "txtw.Default theme";
	/** 主题包声明的Activity所带的action */
	public static final String ACTION_THEME = "com.pelmetia.txtw.activity.THEMES";

	/** 应用主题包时已更换壁纸 */
	public static boolean themeChangeWallPaper = false;

	public static LauncherThemeResourceGetter getLauncherThemeResourceGetter() {
		LauncherThemeResourceGetter getter = ObjectDepository.getObjectDepository().get(LauncherThemeResourceGetter.class);
		if (getter == null) {
			getter = new LauncherThemeResourceGetter();
			ObjectDepository.getObjectDepository().registerOrOverride(LauncherThemeResourceGetter.class, getter);
		}
		return getter;
	}

	/**
	 * 使用主题包packageName
	 */
	public static void applyTheme(Context context, String packageName) {
		ThemeSharedPreference.setThemePackageName(context, packageName);
	}

	/**
	 * 已安装的主题包
	 */
	public static List<Theme> getThemes(Context context) {
		List<Theme> themes = new ArrayList<Theme>();
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(new Intent(ACTION_THEME), 0);
		for (ResolveInfo info : infos) {
			String packageName = info.activityInfo.packageName;
			themes.add(new Theme(packageName, ThemeUtils.getThemeName(context, packageName)));
		}
		return themes;
	}
}
