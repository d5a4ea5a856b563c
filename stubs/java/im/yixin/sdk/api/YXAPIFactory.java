/*
 * Stand-in for the Yixin share SDK: creates the handle that talks to the Yixin app through
 * intents (requests go to Yixin's share activity, answers come back to the app's entry activity).
 */
package im.yixin.sdk.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class YXAPIFactory {
	public static final String YIXIN_PACKAGE = "im.yixin";
	public static final String ACTION_SEND = "im.yixin.sdk.api.Intent.ACTION_SEND_MESSAGE";
	public static final String ACTION_REGISTER = "im.yixin.sdk.api.Intent.ACTION_REGISTER_APP";
	public static final String ACTION_YIXIN_STARTED = "im.yixin.sdk.api.Intent.ACTION_REFRESH_YXAPP";
	public static final String EXTRA_APP_ID = "_yxapi_appid";
	public static final String EXTRA_APP_PACKAGE = "_yxapi_app_package";
	public static final String EXTRA_TYPE = "_yxapi_command_type";
	public static final String EXTRA_TRANSACTION = "_yxapi_transaction";
	public static final String EXTRA_ERR_CODE = "_yxapi_resp_errcode";
	public static final String EXTRA_ERR_STR = "_yxapi_resp_errstr";

	private YXAPIFactory() {
	}

	public static IYXAPI createYXAPI(final Context context, final String appId) {
		return new IYXAPI() {
			@Override
			public boolean registerApp() {
				Intent it = new Intent(ACTION_REGISTER);
				it.setPackage(YIXIN_PACKAGE);
				it.putExtra(EXTRA_APP_ID, appId);
				it.putExtra(EXTRA_APP_PACKAGE, context.getPackageName());
				context.sendBroadcast(it);
				return true;
			}

			@Override
			public boolean sendRequest(BaseReq req) {
				Bundle b = new Bundle();
				req.toBundle(b);
				Intent it = new Intent(ACTION_SEND);
				it.setPackage(YIXIN_PACKAGE);
				it.putExtras(b);
				it.putExtra(EXTRA_APP_ID, appId);
				it.putExtra(EXTRA_APP_PACKAGE, context.getPackageName());
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(it);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean handleIntent(Intent intent, IYXAPIEventHandler handler) {
				Bundle b = intent == null ? null : intent.getExtras();
				if (b == null || !b.containsKey(EXTRA_TYPE)) {
					return false;
				}
				if (b.getInt(EXTRA_TYPE) == SendMessageToYX.TYPE) {
					SendMessageToYX.Resp resp = new SendMessageToYX.Resp();
					resp.fromBundle(b);
					handler.onResp(resp);
					return true;
				}
				return false;
			}
		};
	}
}
