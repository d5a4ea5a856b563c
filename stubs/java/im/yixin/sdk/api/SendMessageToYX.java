/*
 * Stand-in for the Yixin share SDK: the send-message request and its answer.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

public final class SendMessageToYX {
	public static final int TYPE = 1;

	public static class Req extends BaseReq {
		public YXMessage message;
		/** 0: 好友, 1: 朋友圈 */
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public void toBundle(Bundle b) {
			super.toBundle(b);
			b.putInt("_yxapi_scene", scene);
			if (message != null) {
				message.toBundle(b);
			}
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return TYPE;
		}
	}
}
