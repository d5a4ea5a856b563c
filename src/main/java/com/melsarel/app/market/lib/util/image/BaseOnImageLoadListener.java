package com.melsarel.app.market.lib.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 默认图片加载监听：图片仍对应该地址时显示
 */
public class BaseOnImageLoadListener implements AppMarketImageLoader.OnImageLoadListener {

	@Override
	public void onSuccess(ImageView iv, String url, Bitmap bm) {
		if (url.equals(iv.getTag())) {
			iv.setImageBitmap(bm);
		}
	}
}
