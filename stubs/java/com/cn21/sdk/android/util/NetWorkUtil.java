/*
 * Stand-in for the network helper of the cn21 eCloud SDK (com.cn21.sdk.android.util, not served
 * by any registry): only the check the app calls.
 */
package com.cn21.sdk.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	/** Whether a network is connected or connecting. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}
}
