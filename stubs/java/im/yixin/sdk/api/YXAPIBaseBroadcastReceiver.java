/*
 * Stand-in for the Yixin share SDK: when Yixin announces that it started, the app registers its
 * app id with it.
 */
package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.yixin.sdk.channel.YXMessageProtocol;

public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {

	protected abstract String getAppId();

	protected abstract void onAfterYixinStart(YXMessageProtocol proto);

	@Override
	public void onReceive(Context context, Intent intent) {
		if (YXAPIFactory.ACTION_YIXIN_STARTED.equals(intent.getAction())) {
			YXAPIFactory.createYXAPI(context, getAppId()).registerApp();
			onAfterYixinStart(new YXMessageProtocol(intent));
		}
	}
}
