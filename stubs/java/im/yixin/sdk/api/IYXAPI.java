/*
 * Stand-in for the Yixin share SDK: the app's handle on Yixin.
 */
package im.yixin.sdk.api;

import android.content.Intent;

public interface IYXAPI {
	/** Registers the app id with Yixin (a broadcast to it). */
	boolean registerApp();

	/** Hands a request to Yixin; false when Yixin is not there to take it. */
	boolean sendRequest(BaseReq req);

	/** Reads a callback intent from Yixin and passes it to the handler. */
	boolean handleIntent(Intent intent, IYXAPIEventHandler handler);

	interface IYXAPIEventHandler {
		void onReq(BaseReq req);

		void onResp(BaseResp resp);
	}
}
