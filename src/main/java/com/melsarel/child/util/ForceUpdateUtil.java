/*
 * Keeps a copy of the launcher's installed apk in the app's private files directory. When the
 * installed launcher turns out to be older than that copy, it keeps opening the installer for the
 * copy until the versions agree. cacheCurrentVersion writes the copy, and checkVersionUpdate
 * compares the two on a background thread and hands over to forceUpdate, whose timer retries every
 * two seconds. The static isForceUpdate flag keeps two checks from starting at once and is cleared
 * whenever a check ends without forcing or a forced update stops.
 */
package com.melsarel.child.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationVersionUtils;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.version.upgrade.VersionUpgradeUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ForceUpdateUtil {
	
	private static final String DEFAULT_CACHE_APK_NAME = "txtwlaunchercache.apk";
	
	/**
	 * Read and written from the caller's thread, the worker thread and the timer thread without
	 * synchronization. It is set true before the worker starts and reset on every path that stops.
	 */
	private static boolean isForceUpdate = false;
	
	private static Timer timer = null;
	
	/**
	 * Returns at once, because the file check and the version comparison run on a new thread. The
	 * start test uses ApplicationVersionUtils while shouldCancelForceUpdate uses
	 * compareVersionBetweenApkAndArchive, so starting and stopping are decided by two different
	 * methods.
	 */
	public static void checkVersionUpdate(final Context context) {
		if (!isForceUpdate) {
			isForceUpdate = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String filePath = getLocalCachePath(context, DEFAULT_CACHE_APK_NAME);
					if (new File(filePath).exists()) {
						boolean isLower = ApplicationVersionUtils.compareVersionNameOfTwoApkFile(context, ChildSystemInfo.LauncherPackageName, filePath);
						if (isLower) {
							forceUpdate(context, filePath);
						} else {
							isForceUpdate = false;
						}
					} else {
						isForceUpdate = false;
					}
				}

			}).start();
		}
		
	}
	
	private static void forceUpdate(final Context context, final String filePath) {
		// Replaces the static timer without cancelling any earlier one. Only the isForceUpdate
		// flag keeps a second timer from being created.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				// Stops once the cached apk is gone or is no longer newer than the installed
				// launcher, which is the state after a successful install.
				if (context == null || shouldCancelForceUpdate(context)) {
					if (timer != null) {
						timer.purge();
						timer.cancel();
						timer = null;
					}
					isForceUpdate = false;
				} else {
					// Skipping while an installer screen is on top keeps the install from being
					// relaunched over itself every two seconds.
					if (!isStayInstallActivity(context)) {
						LibCommonUtil.installApplicationByApkFile(context, filePath);
					}
				}
			}
		};
		// The first run comes after 1000 ms, then every 2000 ms until the timer is cancelled.
		timer.schedule(task, 1000, 2000);
	}
	
	/**
	 *  判断是否在强制更新的安装界面
	 * @param context
	 * @return
	 */
	private static boolean isStayInstallActivity(Context context) {
		// Only the top activity of the most recent task is checked. It is null when no task can be
		// seen.
		ComponentName top = ChildCommonUtil.getTopComponentName(context);
		if (top == null) {
			return false;
		}
		String className = top.getClassName();
		if (className.equalsIgnoreCase("com.android.packageinstaller.PackageInstallerActivity") 
				|| className.equalsIgnoreCase("com.android.packageinstaller.InstallAppProgress")
				|| className.equalsIgnoreCase("com.android.packageinstaller.UninstallAppProgress")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断是否取消强制更新
	 * @param context
	 * @return
	 */
	private static boolean shouldCancelForceUpdate(Context context) {
		// Defaults to cancelling, so a missing file or a failed comparison stops the retries.
		boolean shouldCancel = true;
		String filePath = getLocalCachePath(context, DEFAULT_CACHE_APK_NAME);
		File file = new File(filePath);
		if (file.exists()) {
			boolean isLower = compareVersionBetweenApkAndArchive(context, ChildSystemInfo.LauncherPackageName, filePath);
			if (isLower) shouldCancel = false;
		}
		return shouldCancel;
	}

	/**
	 * Get Local Path
	 * @param context
	 * @param apkName
	 * @return
	 */
	private static String getLocalCachePath(Context context, String apkName) {
		// getFileStreamPath points into the app's private files directory, so the path does not
		// depend on external storage.
		return context.getFileStreamPath(apkName).getAbsolutePath();
	}

	/**
	 * Compares the version name of the installed package with the version name of the apk archive of the same package
	 * @param context
	 * @param packageName
	 * @param archiveFilePath
	 * @return true if the archive's version is higher than the installed one. Otherwise, false
	 */
	public static boolean compareVersionBetweenApkAndArchive(final Context context, String packageName, String archiveFilePath) {
		// Returns false when the archive belongs to another package or when either version name is
		// empty.
		boolean isLower = false;
		String firstPackageName = ApplicationVersionUtils.getPackageNameOfApkFile(context, archiveFilePath);
		if (!StringUtil.isEmpty(firstPackageName) && firstPackageName.equals(packageName)) {
			String currentBrowserVersionName = ApplicationVersionUtils.getVersionNameByPackageName(context, packageName);
			String willInstallVersionName = ApplicationVersionUtils.getVersionNameOfApkFile(context, archiveFilePath);
			// Compared part by part as numbers. Installed "2.3.1" against archive
			// "2.4.0" gives true, and equal names give false.
			if (!StringUtil.isEmpty(currentBrowserVersionName) && !StringUtil.isEmpty(willInstallVersionName)
					&& VersionUpgradeUtil.compareVersion(currentBrowserVersionName, willInstallVersionName) < 0) {
				isLower = true;
			}
		}
		return isLower;
	}
	
	/**
	 * 缓存当前保存版本
	 * @param context
	 */
	public static void cacheCurrentVersion(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String filePath = getLocalCachePath(context, DEFAULT_CACHE_APK_NAME);
				File apkPath = new File(filePath);
				// A missing copy is always written. An existing copy is overwritten unless it is
				// newer than the installed launcher, so a pending newer copy is kept.
				if (!apkPath.exists()) {
					CopyApk(context, apkPath);
				} else {
					boolean isLower = compareVersionBetweenApkAndArchive(context, ChildSystemInfo.LauncherPackageName, filePath);
					if (!isLower) {
						CopyApk(context, apkPath);
					}
				}
			}
		}).start();
	}
	
	/**
	 * 复制APK
	 * @param context
	 * @param apkPath
	 */
	private static void CopyApk(final Context context, final File apkPath) {
		// 获取安装包路径
		try {
			// Throws NameNotFoundException when the launcher is not installed. The catch below
			// prints the exception and no copy is made.
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(ChildSystemInfo.LauncherPackageName, 0);
			String strApkPath = pkgInfo.applicationInfo.sourceDir;
			strApkPath.substring(strApkPath.lastIndexOf("/") + 1);
			File file = new File(strApkPath);
			FileUtil.copyfile(file, apkPath, true);
			
			// 更改文件权限为所有人可读
			String command = "chmod 644 " + apkPath.getAbsolutePath();
			Runtime runtime = Runtime.getRuntime();
			// Makes the copy readable by all users so that another process, such as the package
			// installer, can open it. The process that exec starts is not waited for.
			runtime.exec(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
