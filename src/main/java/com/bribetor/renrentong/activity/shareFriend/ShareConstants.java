package com.bribetor.renrentong.activity.shareFriend;

/**
 * 分享常量
 */
public class ShareConstants {
	/** 易信开放平台分配的应用 id */
	public static final String EASY_CHAT_APPID = "YOUR_YIXIN_APP_ID";
}
