/*
 * Builds and posts status-bar notifications for an upgrade download. The constructor fetches the
 * NotificationManager and prepares a progress template at 0% without posting it.
 * notifyWhenDownloading updates that template and posts it under ID 1. notifyVerifyDownloadFile
 * removes ID 1 and posts a verifying notice under ID 3. notifyWhenDownloaded removes IDs 1 and 3
 * and posts the outcome under ID 2. Reusing an ID replaces the notification already shown under
 * it.
 */
package com.melsarel.library.version.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.library.R;

import java.io.File;

/**
 * 顶部通知功能
 */
public class UpgradeNotifycation{

	private Context mContext;

	private NotificationManager mNotifyManager;

	private PendingIntent mPendingIntent;

	private Notification mDownNotification;

	private RemoteViews mContentView;

	public UpgradeNotifycation(Context context, String tickerText, String contentTitle) {
		mContext = context;
		// The manager is kept for the object's lifetime and is used by every notify and cancel
		// call below.
		mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		statusbarNotification(tickerText, contentTitle, 0);
	}

	/**
	 * 进度条界面
	 * 
	 * @param tickerText
	 * @param contentTitle
	 * @param progress
	 */
	private void statusbarNotification(String tickerText, String contentTitle, int progress) {
		// The empty Intent makes tapping the progress notification open nothing specific.
		// FLAG_IMMUTABLE is set on API level 23 (M) and above, and 0 is passed below that.
		mPendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(),
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

		// The progress notification object and its RemoteViews are kept in fields so each progress
		// update only edits them.
		mDownNotification = new Notification(R.drawable.version_upgrade_animation_list, tickerText,
				System.currentTimeMillis());
		mContentView = new RemoteViews(mContext.getPackageName(), R.layout.version_upgrade_statusbar_notification);
		mContentView.setTextViewText(R.id.tv_notification_title, contentTitle);

		// The bar's maximum is 100, so progress is a percentage. For example, 45 shows the text
		// "45%" and fills the bar to 45 of 100, with indeterminate mode off.
		mContentView.setTextViewText(R.id.tv_notification_percent, progress + "%");
		mContentView.setProgressBar(R.id.pb_notification, 100, progress, false);
	}

	private static final int ID_UPDATE_NOTIFICATION = 1;

	/**
	 * 更新进度
	 * 
	 * @param progress
	 */
	public void notifyWhenDownloading(int progress) {
		mContentView.setTextViewText(R.id.tv_notification_percent, progress + "%");
		mContentView.setProgressBar(R.id.pb_notification, 100, progress, false);
		// The content view and intent are attached on every update, before posting.
		mDownNotification.contentView = mContentView;
		mDownNotification.contentIntent = mPendingIntent;
		// Posting under the same ID each time updates the one progress notification in place.
		mNotifyManager.notify(ID_UPDATE_NOTIFICATION, mDownNotification);
	}

	private final static int ID_FINISH_NOTIFICATION = 2;

	private final static int ID_VERIFY_NOTIFICATION = 3;

	public void notifyWhenDownloaded(boolean success, String savePath) {

		// Both the progress and verifying notifications are removed, so only the result remains
		// visible.
		mNotifyManager.cancel(ID_UPDATE_NOTIFICATION);
		mNotifyManager.cancel(ID_VERIFY_NOTIFICATION);
		if (success) {
			String title = mContext.getString(R.string.str_download_success);
			int resId = R.drawable.tip_logo_small48;
			// On success, tapping opens the Intent built by OpenFilesUtil.getApkFileIntent for the
			// saved file.
			Notification notification = getNotification(resId, title, title, title, OpenFilesUtil
					.getApkFileIntent(new File(savePath)));
			mNotifyManager.notify(ID_FINISH_NOTIFICATION, notification);
		} else {
			String title = mContext.getString(R.string.str_download_error);
			int resId = R.drawable.tip_logo_small48;
			// On failure, the body shows savePath when it is not null, otherwise the error title
			// again.
			Notification notification = getNotification(resId, title, title, savePath == null ? title : savePath,
					new Intent());
			mNotifyManager.notify(ID_FINISH_NOTIFICATION, notification);
		}
	}
	
	public void notifyVerifyDownloadFile() {
		mNotifyManager.cancel(ID_UPDATE_NOTIFICATION);
		String title = mContext.getString(R.string.str_download_success);
		int resId = R.drawable.tip_logo_small48;
		Notification notification = getNotification(resId, title, title, mContext.getString(R.string.str_file_md5_validing),
				new Intent());
		mNotifyManager.notify(ID_VERIFY_NOTIFICATION, notification);
	}

	private Notification getNotification(int resId, String tickText, String contentTitle, String contentText,
			Intent intent) {
		// Shared builder for the one-off notifications. The notification is dismissed when tapped,
		// carries title and text in its extras, and plays the default sound.
		Notification notification = new Notification(resId, tickText, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Request code 0 and the same mutability flags as the progress intent.
		PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		notification.contentIntent = pi;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
		notification.defaults = Notification.DEFAULT_SOUND;
		return notification;
	}
}
