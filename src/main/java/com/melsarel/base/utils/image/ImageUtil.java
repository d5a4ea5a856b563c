/*
 * Fetches a bitmap for a url through three tiers in order: the shared memory cache, the file
 * cache, then a network download, filling the faster tiers on the way back. One instance serves
 * the process and keeps the context of its first caller.
 */
package com.melsarel.base.utils.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.Log;

public class ImageUtil {
	private static final String TAG = "ImageUtil";
	
	private Context mContext;
	private ImageMemoryCache imageMemoryCache;
	private ImageFileCache imageFileCache;
	private static ImageUtil imageUtil;

	private ImageUtil(Context context){
		imageMemoryCache = new ImageMemoryCache(context);
		imageFileCache = new ImageFileCache();
		mContext = context;
	}
	
	public static synchronized ImageUtil getInstant(Context context){
		if(imageUtil==null){
			imageUtil = new ImageUtil(context);
		}
		return imageUtil;
	}
	
	public Bitmap getBitmap(String url, ImageSize imageSize) {
		Bitmap bitmap = imageMemoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			Log.i(TAG, "从缓存中获取图片信息");
		} else {
			bitmap = imageFileCache.getImage(url, imageSize);
			if (bitmap != null) {
				Log.i(TAG, "从本地获取图片信息");
				imageMemoryCache.addBitmapToCache(url, bitmap);
			} else {
				bitmap = new ImageDownloadFromHttp(mContext).downloadBitmap(url);
				if (bitmap != null) {
					Log.i(TAG, "从网络获取图片信息");
					// The file copy is saved before scaling, while memory holds the scaled bitmap;
					// the memory key is the url alone, so a later call with another size gets
					// whatever is already cached.
					imageFileCache.saveBitmap(bitmap, url);
					if(imageSize!=null){
						bitmap = BitmapUtils.zoomBitmap(bitmap, imageSize.width, imageSize.height);
					}
					imageMemoryCache.addBitmapToCache(url, bitmap);
				} else {
					Log.i(TAG, "图片信息获取错误" + url);
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

}
