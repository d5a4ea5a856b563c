/*
 * Screen that handles the callbacks of the Yixin SDK: onResp turns the result code of a share into
 * a toast and closes the activity, onReq ignores incoming requests, and getIYXAPI builds the API
 * with the same app id that YxShareUtils uses.
 */
package com.bribetor.renrentong.activity.shareFriend.yixinApi;

import android.widget.Toast;

import com.bribetor.renrentong.activity.shareFriend.ShareConstants;
import com.bribetor.renrentong.util.MyLog;

import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;

public class YXEntryActivity extends BaseYXEntryActivity
{
	
	/**
	 * 处理向易信发送消息后的回调逻辑，返回对应的事件参数BaseResp
	 */
	@Override
	public void onResp(BaseResp resp)
	{
		
		try {
			MyLog.i("我来了");
			// Only type 1, the send-message response, is handled; any other type closes the
			// activity without a toast.
			switch (resp.getType()) {
			
				// 向易信发送消息的回调
				case 1:
					SendMessageToYX.Resp sendResp = (SendMessageToYX.Resp) resp;
					// Codes other than 0, -1, -2 and -3 show no toast.
					switch(sendResp.errCode)
					{
						// 发送失败
						case -3:
							Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
						break;
						
						// 用户取消向易信发送
						case -2:
							Toast.makeText(this, "用户取消", Toast.LENGTH_LONG).show();
						break;
						
						// 分享失败
						case -1:
							Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
						break;
						
					    // 发送向易信成功 
						case 0:
							Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
						break;
						
					}
				break;
			
		    }
			
			// Finishing here and again in the catch closes the screen even when the cast or a
			// toast throws.
			finish();
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}	
	}

	/**
	 * replay from Yixin,不作处理
	 */
	@Override
	public void onReq(BaseReq req)
	{
        return;
	}
	
	@Override
	protected IYXAPI getIYXAPI()
	{
		
		return YXAPIFactory.createYXAPI(this, ShareConstants.EASY_CHAT_APPID);
		
	}
	
}
