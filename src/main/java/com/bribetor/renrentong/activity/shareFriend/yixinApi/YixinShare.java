package com.bribetor.renrentong.activity.shareFriend.yixinApi;

/**
 * 易信分享选项
 */
public enum YixinShare {
	//分享到朋友圈
	pengyouquan,
	//分享到好友
	haoyou
}
