/*
 * Stand-in for the Yixin share SDK: the answer Yixin sends back to the app's entry activity.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

public abstract class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;

	public abstract int getType();

	public void fromBundle(Bundle b) {
		errCode = b.getInt(YXAPIFactory.EXTRA_ERR_CODE);
		errStr = b.getString(YXAPIFactory.EXTRA_ERR_STR);
		transaction = b.getString(YXAPIFactory.EXTRA_TRANSACTION);
	}
}
