package com.melsarel.base.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * 内存信息与清理
 */
public class MemoryUtil {

	private static MemoryUtil memoryUtil;

	private ActivityManager activityManager;

	private Context mContext;

	private MemoryUtil(Context context) {
		mContext = context.getApplicationContext();
		activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static synchronized MemoryUtil getInstantce(Context context) {
		if (memoryUtil == null) {
			memoryUtil = new MemoryUtil(context);
		}
		return memoryUtil;
	}

	private ActivityManager.MemoryInfo memoryInfo() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		return info;
	}

	/**
	 * 总内存（字节）
	 */
	public long getTotalMemory(Context context) {
		return memoryInfo().totalMem;
	}

	/**
	 * 可用内存（字节）
	 */
	public long getAvailMemory(Context context) {
		return memoryInfo().availMem;
	}

	public long getFreeMemory(Context context) {
		return getAvailMemory(context);
	}

	public void cleanMemory() {
		cleanMemoryExceptPackage(new String[0]);
	}

	/**
	 * 结束除本应用与指定包外的后台进程
	 */
	public void cleanMemoryExceptPackage(String[] exceptPackages) {
		List<String> except = Arrays.asList(exceptPackages);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE || process.pkgList == null) {
				continue;
			}
			for (String pkg : process.pkgList) {
				if (!pkg.equals(mContext.getPackageName()) && !except.contains(pkg)) {
					activityManager.killBackgroundProcesses(pkg);
				}
			}
		}
	}
}
