package com.melsarel.child.push;

import android.content.Context;

/**
 * 推送消息的处理者。处理期间占用网络，断网策略据此暂不断网。
 */
public abstract class AbstractPushHandler {

	/** 是否正在为推送使用网络 */
	private static boolean useNetwork = false;

	/**
	 * 推送是否正在使用网络
	 */
	public static boolean userNetwork(Context context) {
		return useNetwork;
	}

	public static void setUseNetwork(boolean use) {
		useNetwork = use;
	}

	/**
	 * @param type 消息类型
	 * @return 是否处理该类型的消息
	 */
	public abstract boolean accept(String type);

	/**
	 * 处理一条推送消息
	 */
	public abstract void handle(Context context, String content);
}
