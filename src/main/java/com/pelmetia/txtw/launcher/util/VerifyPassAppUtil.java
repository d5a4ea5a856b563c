/*
 * Holds a fixed array of package names labelled as apps that passed review, and a check for
 * whether such an app is present that answers false for any context without reading the array.
 */
package com.pelmetia.txtw.launcher.util;

import android.content.Context;

public class VerifyPassAppUtil {

	// 审核通过包名
	private static final String[] verifyPassPackageName = new String[] { "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.mobileqq", "com.sohu.inputmethod.sogou", "com.kugou.android", "com.baidu.BaiduMap",
			"com.storm.smart", "com.pdager", "com.btvyly", "com.miantan.myoface", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm",
			"com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive",
			"com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm", "com.tencent.qqlive", "com.tencent.mm" };

	/**
	 * 判断审核软件是否存在，当前始终返回false
	 */
	public static boolean isVerifyPassApp(Context context) {
		return false;
	}
}
