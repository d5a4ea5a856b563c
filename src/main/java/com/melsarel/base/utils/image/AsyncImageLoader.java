/*
 * Returns an image for an ImageView at once when the shared memory cache holds it, otherwise loads
 * it on a thread pool through ImageUtil and hands it to a listener on the calling thread. pause
 * and resume toggle a flag that stops new loads from being queued, and a static handler empties
 * the memory cache every thirty seconds from class load on.
 */
package com.melsarel.base.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;

import java.io.Serializable;

public class AsyncImageLoader  implements Serializable{
	/**tag*/
	private static final String TAG = "AsyncImageLoader";
	/**上下文*/
	private Context mContext;
	/**内存缓存*/
	private static ImageMemoryCache imageMemoryCache;
	/**图片加载，当滚动屏幕等操作时，暂停所有图片加载*/
	private boolean onPause;
	
	private int scrollState;
	
	public static final int SCROLL_STATE_FLING = 0;
	
	public static final int SCROLL_STATE_IDLE = 1;
	
	public static final int SCROLL_STATE_TOUCH_SCROLL = 2;
	
	public static final int SCROLL_STATE_ACTION_MOVE = 3;
	
	public static final int SCROLL_STATE_ACTION_STOP = 4;
	
	public interface OnImageLoadListener {
		public void onImageLoad(ImageView imageView, String url, Drawable drawable);
		public void onError(ImageView imageView, String url);
	}
	
	/**
	 * 定时清除缓存
	 */
	private static final int CLEAR_CACHE=0;
	/**
	 * 定时清除缓存时间间隔 30*1000
	 */
	private static final int CLEAR_CACHE_INTERVAL=30*1000;
	
	/**
	 * Built with no looper, so it uses the looper of the thread that loads this class; each
	 * message clears the cache and queues the next one, which keeps the cycle going.
	 */
	private static Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ImageMemoryCache.clearCache();
			sendEmptyMessageDelayed(CLEAR_CACHE, CLEAR_CACHE_INTERVAL);
			Log.d(TAG, "三十秒清除内存缓存");
		}
	};
	
	static{
		//三十秒 清除缓存
		handler.sendEmptyMessageDelayed(CLEAR_CACHE, CLEAR_CACHE_INTERVAL);
	}
	
	public AsyncImageLoader(Context context){
		this.mContext=context.getApplicationContext();
		// The cache map is static and made once, so a new loader finds the entries cached before.
		imageMemoryCache=new ImageMemoryCache(context);
	}
	
	public Drawable loadDrawable(final ImageView iv, final String url) {
		return loadDrawable(iv, url, new SimpleOnImageLoadListener(),null);
	}
	
	public Drawable loadDrawable(final ImageView iv, final String url, final ImageSize imagesize) {
		return loadDrawable(iv, url, new SimpleOnImageLoadListener(), imagesize);
	}
	/**
	 * Returns null when the url is empty, when paused, or while a fetch is under way; only a fetch
	 * that yields a non-null bitmap reaches the listener.
	 */
	public Drawable loadDrawable(final ImageView iv, final String url, final OnImageLoadListener listener, final ImageSize imagesize) {
		Drawable drawable = null;
		if(!StringUtil.isEmpty(url)){
			Bitmap bitmap = imageMemoryCache.getBitmapFromCache(url);
			if(bitmap == null){
				if(!onPause){
					// Made on the calling thread, which therefore needs a looper, so the listener
					// runs on the thread that called loadDrawable.
					final Handler handler = new Handler();
					ImageThreadPoolManager.getInstance().execute(new Runnable(){
						@Override
						public void run() {
							/**如果没有设置大小，那么按照imageview大小进行压缩*/
							ImageSize imgSize = imagesize;
							// A measured view of 200 by 150 asks for a 200 by 150 image; an
							// unmeasured one (width or height 0) leaves the size null.
							if(imgSize==null){
								int width = iv.getWidth();
								int height = iv.getHeight();
								if(width>0&&height>0){
									imgSize = new ImageSize(width, height);
								}
							}
							final Bitmap bitmap = ImageUtil.getInstant(mContext).getBitmap(url, imgSize);
							if(bitmap != null){
								handler.post(new Runnable(){
									@Override
									public void run() {
										listener.onImageLoad(iv, url, BitmapUtils.getBitmapToDrawable(mContext, bitmap));
									}
								});
							}
						}
					});
				}
			}else{
				drawable = BitmapUtils.getBitmapToDrawable(mContext, bitmap);
			}
		} 
		return drawable;
	}
	
	public void pause(){
		onPause = true;
	}
	
	public void resume(){
		onPause = false;
	}
}
