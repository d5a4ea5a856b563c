package com.melsarel.base.utils.httputil;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;

/**
 * 与服务器通讯用的常量：令牌、通讯密钥、设备序列号和身份标识
 */
public class ConstantSharedPreference {

	private static final String NAME = "txtw_http_constant";

	private static final String TOKEN = "token";

	private static final String PASSWORD_CRYPT_KEY = "passwordCryptkey";

	private static final String SN_ANDROID = "snAndroid";

	private static final String IDENTITY_ID = "identityId";

	public static String getTokenStringValue(Context context) {
		return SharedPreferenceUtil.getString(context, NAME, TOKEN, "");
	}

	public static void setTokenStringValue(Context context, String token) {
		SharedPreferenceUtil.setStringValue(context, NAME, TOKEN, token);
	}

	public static String getPasswordCryptkey(Context context) {
		return SharedPreferenceUtil.getString(context, NAME, PASSWORD_CRYPT_KEY, "");
	}

	public static void setPasswordCryptkey(Context context, String key) {
		SharedPreferenceUtil.setStringValue(context, NAME, PASSWORD_CRYPT_KEY, key);
	}

	public static String getSnAndroid(Context context) {
		return SharedPreferenceUtil.getString(context, NAME, SN_ANDROID, "");
	}

	public static void setSnAndroid(Context context, String sn) {
		SharedPreferenceUtil.setStringValue(context, NAME, SN_ANDROID, sn);
	}

	/**
	 * 加在每个加密请求体JSON之前的身份标识，未设置时为空串
	 */
	public static String getIdentityId(Context context) {
		return SharedPreferenceUtil.getString(context, NAME, IDENTITY_ID, "");
	}

	public static void setIdentityId(Context context, String identityId) {
		SharedPreferenceUtil.setStringValue(context, NAME, IDENTITY_ID, identityId);
	}
}
