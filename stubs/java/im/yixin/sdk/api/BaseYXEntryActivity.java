/*
 * Stand-in for the Yixin share SDK: the activity Yixin starts with its answer; it hands the
 * answer to onResp (or a request to onReq).
 */
package im.yixin.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseYXEntryActivity extends Activity implements IYXAPI.IYXAPIEventHandler {

	protected abstract IYXAPI getIYXAPI();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIYXAPI().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getIYXAPI().handleIntent(intent, this);
	}
}
