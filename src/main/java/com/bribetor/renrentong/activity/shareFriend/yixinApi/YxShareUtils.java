/*
 * Static helpers that share plain text or a bitmap to Yixin. Each send stores a new IYXAPI, built
 * with the shared app id, in the static api field. It wraps the content in a YXMessage inside a
 * SendMessageToYX.Req, adds a timestamped transaction and a scene from the YixinShare choice, then
 * sends it. Any exception on the way shows a retry toast and is logged.
 */
package com.bribetor.renrentong.activity.shareFriend.yixinApi;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.bribetor.renrentong.activity.shareFriend.ShareConstants;
import com.bribetor.renrentong.util.MyLog;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.util.BitmapUtil;

/** 
 * 易信分享
 **/

public class YxShareUtils {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private YxShareUtils(Context context) {

	}

	/**
	 * Replaced on every send, so it holds the API from the latest call.
	 */
	private static IYXAPI api;

	/** 
	 * 发送文字 
	 * @param context activity上下文 
	 * @param content 文字内容 
	 */

	public static void sendText(Context context, String content, YixinShare ys) {
		// Null or empty text sends nothing and only shows a toast.
		if (content == null || content.equals("")) {

			Toast.makeText(context, "分享内容为空.", Toast.LENGTH_SHORT).show();

		} else {

			// 把即将发送的实体容器初始化并填充

			api = YXAPIFactory.createYXAPI(context, ShareConstants.EASY_CHAT_APPID);

			try {

				YXTextMessageData textObj = new YXTextMessageData();

				textObj.text = content;

				YXMessage msg = new YXMessage();

				msg.messageData = textObj;

				// The same text serves as both the message body and its description.
				msg.description = content;

				SendMessageToYX.Req req = new SendMessageToYX.Req();

				req.transaction = buildTransaction("text");

				req.message = msg;

				// 1: 朋友圈, 0: 好友
				if (YixinShare.pengyouquan == ys) {

					req.scene = 1;

				} else {

					// Any value other than pengyouquan, including null, ends here with scene 0.
					req.scene = 0;

				}

				// 发送分享信息

				api.sendRequest(req);

			} catch (Exception e) {

				Toast.makeText(context, "亲,分享失败请稍后再试.", Toast.LENGTH_LONG).show();
				MyLog.i(e.getMessage());
				MyLog.i(e.toString());
				e.printStackTrace();
				
			}

		}

	}

	/** 
	 * 发送图片(缩略图只进行简单的压缩)
	 * @param context activity上下文 
	 * @param bmp Bitmap位图
	 */

	public static void sendImage(Context context, Bitmap bmp, YixinShare ys) {

		try {

			// 把即将发送的实体容器初始化并填充
			api = YXAPIFactory.createYXAPI(context, ShareConstants.EASY_CHAT_APPID);

			YXImageMessageData imgObj = new YXImageMessageData(bmp);

			YXMessage msg = new YXMessage();

			msg.messageData = imgObj;

			// The thumbnail is always scaled to 200 by 200 pixels with filtering, so a non-square
			// image is stretched; a null bmp throws here at the latest and ends in the catch.
			msg.thumbData = BitmapUtil.bmpToByteArray(Bitmap.createScaledBitmap(bmp, 200, 200, true), true);

			SendMessageToYX.Req req = new SendMessageToYX.Req();

			req.transaction = buildTransaction("img");

			req.message = msg;

			// 1: 朋友圈, 0: 好友
			if (YixinShare.pengyouquan == ys) {

				req.scene = 1;

			} else {

				req.scene = 0;

			}

			// 发送分享信息

			api.sendRequest(req);

		} catch (Exception e) {

			Toast.makeText(context, "亲,分享失败请稍后再试.", Toast.LENGTH_LONG).show();
			MyLog.i(e.getMessage());
			MyLog.i(e.toString());
			e.printStackTrace();

		}

	}

	/** 
	 * 创建分享标志
	 * @param type 分享类型 
	 * @return 类型加当前时间戳
	 */

	private static String buildTransaction(final String type) {

		// Example: "img" gives "img" followed by the current milliseconds, and a null type gives
		// the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();

	}

}
