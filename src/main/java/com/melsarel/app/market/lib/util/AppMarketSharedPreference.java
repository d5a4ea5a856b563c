package com.melsarel.app.market.lib.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;

/**
 * 应用市场配置；令牌与密钥与全局请求共用ConstantSharedPreference中的值
 */
public class AppMarketSharedPreference {

	private static final String CONFIG_FILE_NAME = "app_market_config";
	private static final String IS_CONNECTED = "is_connected";

	public static String getTokenStringValue(Context context) {
		return ConstantSharedPreference.getTokenStringValue(context);
	}

	public static void setTokenStringValue(Context context, String token) {
		ConstantSharedPreference.setTokenStringValue(context, token);
	}

	public static String getPasswordCryptkey(Context context) {
		return ConstantSharedPreference.getPasswordCryptkey(context);
	}

	public static void setIsConnected(Context context, boolean isConnected) {
		SharedPreferenceUtil.setBooleanValue(context, CONFIG_FILE_NAME, IS_CONNECTED, isConnected);
	}
}
