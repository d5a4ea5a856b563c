package com.bribetor.renrentong.util;

import android.util.Log;

/**
 * 调试日志
 */
public class MyLog {
	private static final String TAG = "RenRenTong";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
