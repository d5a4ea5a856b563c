package com.melsarel.base.utils.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.melsarel.base.utils.OpenFilesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用的安装、查询与快捷方式
 */
public class ApplicationManageUtil {

	public static boolean checkIsIntalledByPkgName(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 打开系统安装界面安装apk文件
	 */
	public static void installApplicationByApkFile(Context context, String apkPath) {
		context.startActivity(OpenFilesUtil.getApkFileIntent(new File(apkPath)));
	}

	/**
	 * 桌面上可启动的非系统应用
	 */
	public static List<ResolveInfo> getThirdPartyApplicationInfo(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = new ArrayList<ResolveInfo>();
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
			if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * 能打开网页的应用
	 */
	public static List<ResolveInfo> getAllInstalledBrowser(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		return context.getPackageManager().queryIntentActivities(intent, 0);
	}

	/**
	 * 处理该Intent的应用包名，找不到时为null
	 */
	public static String getPackageNameByIntent(Context context, Intent intent) {
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
	}

	/**
	 * 未安装的apk文件的图标
	 */
	public static Drawable getUninstallApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		info.applicationInfo.sourceDir = apkPath;
		info.applicationInfo.publicSourceDir = apkPath;
		return info.applicationInfo.loadIcon(pm);
	}

	/**
	 * 在桌面上创建启动cls的快捷方式
	 */
	public static void createShortCut(Context context, int iconResId, int nameResId, Class<?> cls) {
		Intent launch = new Intent(context, cls);
		launch.setAction(Intent.ACTION_MAIN);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameResId));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
		context.sendBroadcast(shortcut);
	}
}
