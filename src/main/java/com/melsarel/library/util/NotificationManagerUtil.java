/*
 * Posts a status-bar notification that opens an activity through a PendingIntent, built with the
 * legacy Notification constructor and setLatestEventInfo. The short overload forwards with sound
 * defaults and a reordered argument list.
 */
package com.melsarel.library.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationManagerUtil {

    /**
     * 显示一个通知
     * 
     * @param context
     *            当前上下文
     * @param intent
     *            对应的意图
     * @param notificationID
     *            通知用的id
     * @param drawable
     *            对应的图标
     * @param tips
     *            提示信息
     * @param publicTag
     *            通知上显示的标签
     * @param targetTag
     *            通知下显示的标签
     */
	public static void showNotification(Context context, Intent intent,
			int notificationID, int drawable, String tips, String publicTag,
			String targetTag) {

		// The argument order differs from the target overload: the icon moves after the two tags.
		showNotification(context, intent, notificationID, tips, publicTag,
				targetTag, drawable, Notification.DEFAULT_SOUND);
	}

    /**
     * 显示相关的通知
     * 
     * @param drawable
     *            图标id
     * @param defaults
     *            默认振动,或者声音
     */
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, Intent intent,
			int notificationID, String tips, String publicTag,
			String targetTag, int drawable, int defaults) {

		Notification notification = new Notification(drawable, tips,
				System.currentTimeMillis());

		// notificationID serves as both the request code and the notify id. Reusing an id replaces
		// the earlier notification, and FLAG_UPDATE_CURRENT refreshes the existing PendingIntent's
		// extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, publicTag, targetTag,
				pendingIntent);
		notification.defaults = defaults;
		// This is a plain assignment, not an OR, so it is the only flag set; the notification is
		// dismissed when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationID, notification);
	}
}
