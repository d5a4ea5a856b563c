package com.melsarel.app.market.lib.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ProgressBar;

import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.DownloadTaskUtil;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;

/**
 * 下载工具：完成监听、带通知栏进度的进度监听、停止任务
 */
public class DownloadUtil {

	/** 通知栏点击打开的下载管理界面 */
	private static final String DOWNLOAD_MANAGER_ACTIVITY = "com.pelmetia.txtw.launcher.view.DownloadManagerActivity";

	public static CompleteListener getDownloadFileCompleteListener(Context context) {
		return DownloadTaskUtil.getDownloadFileCompleteListener(context);
	}

	/**
	 * 进度监听：进度条tag与下载地址一致时更新进度条，同时在通知栏显示进度（通知id为下载任务id）
	 */
	public static ProgressUpateListener getSimpleProgressListener(final DownloadEntity downloadEntity,
			final ProgressBar progressBar, final Context context, final Bitmap icon, final PendingIntent pendingIntent) {
		final ProgressUpateListener barListener = DownloadTaskUtil.getDownloadFileProgressUpdateListener(downloadEntity, progressBar);
		return new ProgressUpateListener() {

			@Override
			public boolean onProgressUpdate(int percentage, long bytePerSecond) {
				Notification notification = new Notification.Builder(context)
						.setSmallIcon(android.R.drawable.stat_sys_download)
						.setLargeIcon(icon)
						.setContentTitle(downloadEntity.getDisplayName())
						.setContentText(percentage + "%")
						.setProgress(100, percentage, false)
						.setContentIntent(pendingIntent)
						.setOngoing(percentage < 100)
						.build();
				getNotificationManager(context).notify(downloadEntity.getId(), notification);
				return barListener.onProgressUpdate(percentage, bytePerSecond);
			}
		};
	}

	public static PendingIntent getPendingItent(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, DOWNLOAD_MANAGER_ACTIVITY);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void stopTaskNotify(Context context, int id) {
		getNotificationManager(context).cancel(id);
	}

	/**
	 * 停止所有正在下载的任务并清除其通知
	 */
	public static void stopAllDownloadTask(Context context) {
		DownloadTaskManager manager = DownloadTaskManager.getInstance(context);
		for (DownloadEntity entity : manager.getDownloadingTaskList(context)) {
			manager.stopDownload(entity.getUrl());
			stopTaskNotify(context, entity.getId());
		}
	}

	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
