/*
 * Loads bitmaps for image views by returning a memory-cache hit at once, or by fetching a miss on
 * a shared thread pool and passing it to a listener on the calling thread. Every constructor call
 * replaces the static cache, so all instances use the cache built last.
 */
package com.melsarel.app.market.lib.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.base.utils.image.ImageMemoryCache;
import com.melsarel.base.utils.image.ImageThreadPoolManager;
import com.melsarel.base.utils.image.ImageUtil;

/**
 * The image cache is static and shared by every instance; constructing another loader keeps it.
 */
public class AppMarketImageLoader extends AsyncImageLoader {

	private static final long serialVersionUID = -8462955416546479247L;

	private Context mContext;

	private static ImageMemoryCache imageMemoryCache;

	public AppMarketImageLoader(Context context) {
        super(context);
        // The application context is what the pool thread later passes to ImageUtil.
        mContext = context.getApplicationContext();
        imageMemoryCache = new ImageMemoryCache(context);
    }

    public Bitmap loadBitmap(ImageView iv, String url) {
    	return loadBitmap(iv, url, new BaseOnImageLoadListener());
    }

	/**
	 * Returns a bitmap only on a cache hit and returns null for an empty url or a miss. A miss
	 * calls onSuccess later, and only when the fetch yields a bitmap, so a failed fetch gives no
	 * callback.
	 */
	public Bitmap loadBitmap(final ImageView iv, final String url, final OnImageLoadListener listener) {
		if (!StringUtil.isEmpty(url)) {
			Bitmap bitmap = imageMemoryCache.getBitmapFromCache(url);
			if (bitmap != null) {
				return bitmap;
			} else {
				// Built on the calling thread, which therefore needs a Looper, so the result is
				// delivered back on that thread.
				final Handler handler = new Handler();
				ImageThreadPoolManager.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						final Bitmap bm = ImageUtil.getInstant(mContext).getBitmap(url, null);
						if (bm != null) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									listener.onSuccess(iv, url, bm);
								}
							});
						}
					}
				});
			}
		}
		return null;
	}
	
	public interface OnImageLoadListener {
        public void onSuccess(ImageView iv, String url, Bitmap bm);
    }
}
