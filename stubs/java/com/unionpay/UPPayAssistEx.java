/*
 * Stand-in for the UnionPay payment plugin (billing; the SDK is not served by any registry). The
 * plugin is never installed here, so startPay answers PLUGIN_NOT_INSTALLED and nothing is paid.
 * Only a test's own call to setStartPayResult may make it answer otherwise.
 */
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	private static int startPayResult = PLUGIN_NOT_INSTALLED;

	/** Starts a payment of the trade number tn; mode "00" is production, "01" test. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return startPayResult;
	}

	/** For tests only: the answer startPay gives from now on. */
	public static void setStartPayResult(int result) {
		startPayResult = result;
	}
}
