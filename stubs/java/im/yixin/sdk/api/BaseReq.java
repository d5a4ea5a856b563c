/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk, not served by any registry): a request the app
 * hands to Yixin. It travels as Intent extras.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle b) {
		b.putInt(YXAPIFactory.EXTRA_TYPE, getType());
		b.putString(YXAPIFactory.EXTRA_TRANSACTION, transaction);
	}
}
