/*
 * Stand-in for the Yixin share SDK: what Yixin's broadcast carried.
 */
package im.yixin.sdk.channel;

import android.content.Intent;

public class YXMessageProtocol {
	public final Intent intent;

	public YXMessageProtocol(Intent intent) {
		this.intent = intent;
	}
}
