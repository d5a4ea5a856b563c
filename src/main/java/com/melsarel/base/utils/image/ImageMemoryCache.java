/*
 * Keeps decoded bitmaps keyed by url in one static map of soft references shared by every
 * instance, so the garbage collector may drop an image under memory pressure. Reads, writes and
 * clearing all lock on that map.
 */
package com.melsarel.base.utils.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMemoryCache {

	private static final int SOFT_CACHE_SIZE = 15;

	private static LinkedHashMap<String, SoftReference<Bitmap>> mSoftCache;

	public ImageMemoryCache(Context context) {
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		int cacheSize = 1024 * 1024 * memClass / 8;
		// The map is made by the first instance only; the later ones share it and its lock.
		if (mSoftCache != null) {
			return;
		}
		// Access-ordered, with removeEldestEntry always false, so entries are never evicted by
		// count; SOFT_CACHE_SIZE is only the starting capacity.
		mSoftCache = new LinkedHashMap<String, SoftReference<Bitmap>>(SOFT_CACHE_SIZE, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
				return false;
			}
		};
	}

	/**
	 * A key whose bitmap has been collected is removed and reported as a miss, so the caller loads
	 * it again.
	 */
	public Bitmap getBitmapFromCache(String url) {
		synchronized (mSoftCache) {
			SoftReference<Bitmap> bitmapReference = mSoftCache.get(url);
			if (bitmapReference != null) {
				Bitmap bitmap = bitmapReference.get();
				if (bitmap != null) {
					return bitmap;
				} else {
					mSoftCache.remove(url);
				}
			}
			return null;
		}
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (mSoftCache) {
				mSoftCache.put(url, new SoftReference<Bitmap>(bitmap));
			}
		}
	}

	public static void clearCache() {
		// No loader has made the cache yet (a fresh process): nothing to clear.
		if (mSoftCache != null) {
			synchronized (mSoftCache) {
				mSoftCache.clear();
			}
		}
	}
}
