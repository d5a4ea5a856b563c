package com.melsarel.library.version.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melsarel.library.LibApplication;
import com.melsarel.library.entity.VersionEntity;
import com.melsarel.library.util.LibSystemInfo;

import java.io.File;
import java.util.List;

/**
 * 升级用的版本比较和安装包缓存
 */
public class VersionUpgradeUtil {

	/**
	 * 服务器版本是否比已安装的版本新，版本号按点分的数字逐段比较，如1.10比1.9新
	 */
	public static boolean serverVerioncompareToInstallVersion(String serverVersion, Context context) {
		try {
			String installVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return compareVersion(serverVersion, installVersion) > 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int compareVersion(String v1, String v2) {
		String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
		String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? toInt(a[i]) : 0;
			int y = i < b.length ? toInt(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 缓存的安装包不是服务器最新版本时删除
	 */
	public static void handlerCacheFile(VersionEntity versionEntity, Context context) {
		File file = new File(getCacheFilePath(context));
		if (!file.exists()) {
			return;
		}
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
		if (info == null || compareVersion(versionEntity.getLatestVersion(), info.versionName) != 0) {
			VersionUpgradeControl.writeLogMessage("删除过期的升级缓存文件");
			file.delete();
		}
	}

	/**
	 * 有可显示对话框的页面时才弹出升级提示
	 */
	public static boolean canShowOrDismissDialog(Context context) {
		return getDialogActivity(context) != null;
	}

	/**
	 * 用于显示对话框的页面：context本身或最后打开的页面
	 */
	static Activity getDialogActivity(Context context) {
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			return (Activity) context;
		}
		if (LibApplication.getInstance() != null) {
			List<Activity> activities = LibApplication.getInstance().getActivityAlive();
			for (int i = activities.size() - 1; i >= 0; i--) {
				if (!activities.get(i).isFinishing()) {
					return activities.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * 升级安装包的保存路径
	 */
	public static String getCacheFilePath(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return new File(dir, LibSystemInfo.VERSION_UPGRADE_DOWNLOADED_SAVEDFILE).getAbsolutePath();
	}
}
