/*
 * Stand-in for the UMeng SDK's log helper (com.umeng.common.Log), which no registry serves: only the
 * member the app calls, writing to the Android log.
 */
package com.umeng.common;

public class Log {

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, String.valueOf(msg), tr);
	}
}
