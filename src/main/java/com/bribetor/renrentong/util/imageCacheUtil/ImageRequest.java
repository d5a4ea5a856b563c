package com.bribetor.renrentong.util.imageCacheUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.bribetor.renrentong.util.ImageHelper;

/**
 * 取网络图片：先内存缓存，再 SD 卡缓存，最后下载；宽于 width 的图按比例缩小
 */
public class ImageRequest {
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			Constants.LRU_MAXSIZE) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static Bitmap getImage(Context context, String url, int width) {
		Bitmap bitmap = memory.get(url + "#" + width);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			SDCardCacheManager manager = SDCardCacheManager.getManager();
			if (manager != null && url.lastIndexOf('.') > url.lastIndexOf('/')) {
				bitmap = manager.getCacheBitmapByKey(url);
				if (bitmap == null && manager.addCacheBitmap(url, null)) {
					bitmap = manager.getCacheBitmapByKey(url);
				}
			}
			if (bitmap == null) {
				bitmap = ImageHelper.getbitmap(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null && width > 0 && bitmap.getWidth() > width) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width,
					bitmap.getHeight() * width / bitmap.getWidth(), true);
		}
		if (bitmap != null) {
			memory.put(url + "#" + width, bitmap);
		}
		return bitmap;
	}
}
