package com.melsarel.launcher.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 从主题包中按名称取资源
 */
public class ThemeResourceGetter {

	/**
	 * 主题包的资源，包不存在时为null
	 */
	protected Resources getPackageResources(Context context, String packageName) {
		if (context.getPackageName().equals(packageName)) {
			return context.getResources();
		}
		try {
			return context.getPackageManager().getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 主题包中名为name的图片，没有时为null
	 */
	public Drawable getDrawable(Context context, String name, String packageName) {
		Resources res = getPackageResources(context, packageName);
		if (res == null) {
			return null;
		}
		int id = res.getIdentifier(name, "drawable", packageName);
		return id == 0 ? null : res.getDrawable(id);
	}
}
