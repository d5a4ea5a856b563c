package com.melsarel.base.utils;

import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 挂断电话
 */
public class ITelephony {

	private Context mContext;

	public ITelephony(Context context) {
		mContext = context;
	}

	/**
	 * 通过系统电话服务挂断（单卡）
	 */
	public void endCall() throws Exception {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
		getITelephony.setAccessible(true);
		Object telephony = getITelephony.invoke(tm);
		telephony.getClass().getMethod("endCall").invoke(telephony);
	}

	/**
	 * 通过通话管理挂断（双卡时当前通话）
	 */
	public boolean endCallTwoCd() {
		try {
			TelecomManager telecom = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
			return telecom.endCall();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
