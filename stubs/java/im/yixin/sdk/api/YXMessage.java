/*
 * Stand-in for the Yixin share SDK: one message with its data, description and thumbnail.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

public class YXMessage {
	public YXMessageData messageData;
	public String description;
	public byte[] thumbData;

	public interface YXMessageData {
		void toBundle(Bundle b);
	}

	void toBundle(Bundle b) {
		b.putString("_yxmessage_description", description);
		b.putByteArray("_yxmessage_thumbdata", thumbData);
		if (messageData != null) {
			messageData.toBundle(b);
		}
	}
}
