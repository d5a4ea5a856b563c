package com.melsarel.child.control;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melsarel.base.utils.image.AsyncImageLoader;

/**
 * 把网络图标加载到 ImageView，缓存中有时立即显示
 */
public class ImageViewDrawableControl {

	public static void loadImage(AsyncImageLoader loader, ImageView imageView, String iconPath) {
		Drawable drawable = loader.loadDrawable(imageView, iconPath);
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
