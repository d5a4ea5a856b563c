/*
 * Runs a background Timer that keeps offering to install a cached upgrade APK until the APK stops
 * qualifying. beginMandatoryUpdateTask schedules one task only when no Timer exists. That task
 * first runs after 1000 ms and then every 2000 ms. On each run, willCancelMandatoryUpdate decides
 * whether to tear everything down through cancelMandatoryUpdateTask, or to call
 * popupInstallApplication. That method skips launching the installer while one of the package
 * installer screens is on top. The Timer and task are static, so every caller shares the same
 * schedule.
 */
package com.melsarel.library.version.upgrade;

import android.content.Context;

import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.application.ApplicationVersionUtils;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.R;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.MyPackageManagerUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 强制更新,当检测到有最新版本时,弹出安装对话框
 * <ul>
 * <li>不弹出对话框在以下情况下
 * <li>1.已安装应用程序界面
 * <li>2.装卸软件的界面
 * </ul>
 * 
 * 
 */
public class FocusMandatory {

	/**
	 * Shared by all callers; set only together with the Timer in beginMandatoryUpdateTask.
	 */
	private static MandatoryUpdateTask mMandatoryUpdateTask;

	/**
	 * A null value means no schedule is active; cancelMandatoryUpdateTask resets it to null so a
	 * later begin call can start again.
	 */
	private static Timer mMandatoryUpdateTimer;

	private static final int DELAY_MANDATORY_UPDATE_TASK = 1000;

	private static final int PERIOD_MANDATORY_UPDATE_TASK = 2000;

	/**
	 * 检测是否要安装包文件,当满足条件时，弹出安装框
	 * <ul>
	 * <li>安装包存在,版本比当前安装的版本要高
	 * </ul>
	 * 
	 */
	private static class MandatoryUpdateTask extends TimerTask {

		private Context mContext;

		public MandatoryUpdateTask(Context ctx) {
			mContext = ctx;
		}

		@Override
		public void run() {
			// A null context or a failed precondition stops the whole schedule instead of just
			// skipping this tick.
			if (mContext == null || willCancelMandatoryUpdate(mContext)) {
				cancelMandatoryUpdateTask();
			} else {
				popupInstallApplication(mContext);
			}
		}

	}

	/**
	 * 开始执行强制任务
	 * 
	 * @param ctx
	 */
	public static void beginMandatoryUpdateTask(Context ctx) {
		// While a Timer already exists, further calls are ignored, including their context, so the
		// task keeps the first context it was given.
		if (mMandatoryUpdateTimer == null) {
			mMandatoryUpdateTimer = new Timer();
			mMandatoryUpdateTask = new MandatoryUpdateTask(ctx);
			mMandatoryUpdateTimer.schedule(mMandatoryUpdateTask, DELAY_MANDATORY_UPDATE_TASK,
					PERIOD_MANDATORY_UPDATE_TASK);
		}
	}

	/**
	 * 取消强制更新,当满足以下任意一个条件时取消
	 * <ul>
	 * <li>安装文件不存在
	 * <li>安装文件签名冲突
	 * <li>安装包版本低于或等于当前安装的应用程序版本
	 * </ul>
	 */
	private static void cancelMandatoryUpdateTask() {
		if (mMandatoryUpdateTimer != null) {
			// Purge first removes cancelled tasks from the queue. The task and Timer are then both
			// cancelled, and clearing the field lets beginMandatoryUpdateTask reschedule.
			mMandatoryUpdateTimer.purge();
			mMandatoryUpdateTask.cancel();
			mMandatoryUpdateTimer.cancel();
			mMandatoryUpdateTimer = null;
		}
	}

	/**
	 * 是否要取消强制升级
	 * 
	 * @param ctx
	 * @return true 取消强制升级
	 */
	private static boolean willCancelMandatoryUpdate(Context ctx) {
		// Returns false only when the file exists, has no signature conflict and
		// compareVersionNameWithApkFile returns true. A missing file, a conflict or a failed
		// comparison all return true. On a conflict the toast is shown once, because the schedule
		// is then cancelled.
		File file = new File(VersionUpgradeUtil.getCacheFilePath(ctx));
		if (file.exists()) {
			boolean hasConflict = MyPackageManagerUtils.hasSignatrueConflict(ctx, file.getAbsolutePath());
			if (hasConflict) {
				VersionUpgradeControl.writeLogMessage("安装文件签名冲突,无法强制安装");
				ToastUtil.ToastLengthShort(ctx, ctx.getString(R.string.str_upgrade_signature_conflict));
			} else if (ApplicationVersionUtils.compareVersionNameWithApkFile(ctx, file.getAbsolutePath())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 当处于以下状态时不弹出安装界面
	 * <ul>
	 * <li>当前所在Activity为"com.android.packageinstaller.PackageInstallerActivity",已安装应用程序的Activity
	 * <li>当前所在Activity为"com.android.packageinstaller.InstallAppProgress",安装软件Activity
	 * <li>当前所在Activity为"com.android.packageinstaller.UninstallAppProgress",卸载软件Activity
	 * </ul>
	 * 
	 * @param ctx
	 * @return
	 */
	private static boolean dontPopupInstallApplication(Context ctx) {
		// The three names are matched case-insensitively against the top activity reported by
		// LibCommonUtil.
		String topActivity = LibCommonUtil.getTopActivity(ctx);
		if (topActivity.equalsIgnoreCase("com.android.packageinstaller.PackageInstallerActivity")
				|| topActivity.equalsIgnoreCase("com.android.packageinstaller.InstallAppProgress")
				|| topActivity.equalsIgnoreCase("com.android.packageinstaller.UninstallAppProgress")) {
			return true;
		}
		return false;
	}

	/**
	 * 弹出安装Dialog
	 */
	private static void popupInstallApplication(Context ctx) {
		// Because this runs every 2000 ms, the install screen is requested again on each tick
		// until one of the installer screens is on top or the task cancels.
		if (!dontPopupInstallApplication(ctx)) {
			ApplicationManageUtil.installApplicationByApkFile(ctx, VersionUpgradeUtil.getCacheFilePath(ctx));
		}
	}
}
