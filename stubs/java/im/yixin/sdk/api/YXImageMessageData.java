/*
 * Stand-in for the Yixin share SDK: image message data, sent as PNG bytes.
 */
package im.yixin.sdk.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import im.yixin.sdk.util.BitmapUtil;

public class YXImageMessageData implements YXMessage.YXMessageData {
	public byte[] imageData;

	public YXImageMessageData(Bitmap bmp) {
		imageData = BitmapUtil.bmpToByteArray(bmp, false);
	}

	@Override
	public void toBundle(Bundle b) {
		b.putByteArray("_yxmessage_image", imageData);
	}
}
