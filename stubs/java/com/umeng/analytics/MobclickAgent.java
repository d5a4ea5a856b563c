/*
 * Stand-in for the UMeng analytics SDK (com.umeng.analytics.MobclickAgent), an analytics service that
 * no registry serves: the members the app calls only write the event to the Android log; nothing is
 * sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String eventId) {
		android.util.Log.i(TAG, "event " + eventId);
	}

	public static void updateOnlineConfig(Context context) {
		android.util.Log.i(TAG, "start " + context.getPackageName());
	}
}
