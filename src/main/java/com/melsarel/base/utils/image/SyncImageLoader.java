package com.melsarel.base.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 列表中按位置加载图片的加载器
 */
public class SyncImageLoader {

	public interface OnImageLoadListener {
		public void onImageLoad(ImageView imageView, String imageUrl, Integer position, Drawable drawable);

		public void onError(ImageView imageView, String imageUrl, Integer position);
	}
}
