package com.melsarel.child.util;

import android.content.Context;
import android.telecom.TelecomManager;

import com.melsarel.base.utils.ITelephony;

/**
 * 挂断、接听来电
 */
public class PhoneUtil {

	public static void endCall(Context context) {
		ITelephony iTelephony = new ITelephony(context);
		try {
			iTelephony.endCall();
		} catch (Exception e) {
			iTelephony.endCallTwoCd();
		}
	}

	public static void answerRingingCall(Context context) {
		try {
			TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
			telecomManager.acceptRingingCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
