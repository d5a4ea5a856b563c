package com.melsarel.base.utils.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本名的读取与比较
 */
public class ApplicationVersionUtils {

	/**
	 * 本应用的版本名
	 */
	public static String getVersionName(Context context) {
		return getVerName(context, context.getPackageName());
	}

	/**
	 * 已安装应用的版本名，未安装时为null
	 */
	public static String getVerName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVersionNameByPackageName(Context context, String packageName) {
		return getVerName(context, packageName);
	}

	private static PackageInfo getApkInfo(Context context, String apkPath) {
		return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
	}

	public static String getVersionNameOfApkFile(Context context, String apkPath) {
		PackageInfo info = getApkInfo(context, apkPath);
		return info == null ? null : info.versionName;
	}

	public static String getPackageNameOfApkFile(Context context, String apkPath) {
		PackageInfo info = getApkInfo(context, apkPath);
		return info == null ? null : info.packageName;
	}

	/**
	 * 已安装的packageName是否比apk文件的版本低
	 */
	public static boolean compareVersionNameOfTwoApkFile(Context context, String packageName, String apkPath) {
		String installed = getVerName(context, packageName);
		String apk = getVersionNameOfApkFile(context, apkPath);
		return installed != null && apk != null && compare(installed, apk) < 0;
	}

	/**
	 * 本应用已安装的版本不低于apk文件的版本（apk无需再安装）
	 */
	public static boolean compareVersionNameWithApkFile(Context context, String apkPath) {
		String installed = getVersionName(context);
		String apk = getVersionNameOfApkFile(context, apkPath);
		return installed != null && apk != null && compare(installed, apk) >= 0;
	}

	/**
	 * 按"."分段比较，数字段按数值比较
	 */
	static int compare(String v1, String v2) {
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String x = i < a.length ? a[i] : "0";
			String y = i < b.length ? b[i] : "0";
			int c = x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
