package com.melsarel.base.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计的封装
 */
public class UMengUtil {

	/**
	 * 统计自定义事件
	 */
	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	/**
	 * 启动统计：发送启动数据
	 */
	public static void loadUmeng(Activity activity) {
		MobclickAgent.updateOnlineConfig(activity);
	}
}
