package com.melsarel.base.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 启动界面与发送广播
 */
public class StartActivityUtil {

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, new Intent(context, cls));
	}

	public static void startActivity(Context context, String packageName, String className) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, className));
		startActivity(context, intent);
	}

	/**
	 * 非Activity的上下文需要新任务标志
	 */
	public static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void sendBroadcast(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}
}
