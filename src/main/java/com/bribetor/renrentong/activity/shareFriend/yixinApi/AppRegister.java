/*
 * Broadcast receiver for the Yixin SDK that supplies the shared Yixin app id from ShareConstants
 * and does nothing more after Yixin starts.
 */
package com.bribetor.renrentong.activity.shareFriend.yixinApi;

import com.bribetor.renrentong.activity.shareFriend.ShareConstants;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;
import im.yixin.sdk.channel.YXMessageProtocol;

public class AppRegister extends YXAPIBaseBroadcastReceiver
{

	@Override
	protected String getAppId()
	{
		
		 return ShareConstants.EASY_CHAT_APPID;
		
	}
	
	@Override
	protected void onAfterYixinStart(YXMessageProtocol proto) 
	{
		 
		
		
	}
}
