package com.melsarel.base.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 加载完成后把图片设到ImageView上
 */
public class SimpleOnImageLoadListener implements AsyncImageLoader.OnImageLoadListener {

	@Override
	public void onImageLoad(ImageView imageView, String url, Drawable drawable) {
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}

	@Override
	public void onError(ImageView imageView, String url) {
	}
}
