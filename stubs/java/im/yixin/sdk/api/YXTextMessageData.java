/*
 * Stand-in for the Yixin share SDK: text message data.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

public class YXTextMessageData implements YXMessage.YXMessageData {
	public String text;

	@Override
	public void toBundle(Bundle b) {
		b.putString("_yxmessage_text", text);
	}
}
