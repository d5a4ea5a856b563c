package com.melsarel.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态与连接
 */
public class NetWorkUtil {

	public static final int NET_TYPE_NONE = 0;
	public static final int NET_TYPE_WIFI = 1;
	public static final int NET_TYPE_MOBILE = 2;

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 当前有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * @return 1 wifi，2 移动网络，0 无网络
	 */
	public static int getNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NET_TYPE_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_TYPE_WIFI : NET_TYPE_MOBILE;
	}

	/**
	 * 打开到url的连接
	 */
	public static HttpURLConnection BestNetConnection(Context context, String url) throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	public static boolean getWifiEnabled(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.isWifiEnabled();
	}

	public static boolean setWifiNetState(Context context, boolean enabled) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.setWifiEnabled(enabled);
	}

	/**
	 * 移动数据是否打开
	 */
	public static boolean getMobileDataEnabled(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.isDataEnabled();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 打开或关闭移动数据（需系统权限），成功时为true
	 */
	public static boolean setMobileNetworkState(Context context, boolean enabled) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Method method = TelephonyManager.class.getMethod("setDataEnabled", boolean.class);
			method.invoke(tm, enabled);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
