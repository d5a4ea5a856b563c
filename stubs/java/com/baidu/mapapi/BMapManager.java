/*
 * Stand-in for the Baidu map SDK's engine manager (the SDK is not served by any registry). There is no
 * map engine behind it: init accepts any non-empty key and
 * reports the key check to the listener as passed.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	/** onGetPermissionState code for a key that failed the check. */
	public static final int PERMISSION_KEY_ERROR = 300;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		boolean valid = key != null && key.length() > 0;
		if (listener != null) {
			listener.onGetPermissionState(valid ? 0 : PERMISSION_KEY_ERROR);
		}
		return valid;
	}
}
