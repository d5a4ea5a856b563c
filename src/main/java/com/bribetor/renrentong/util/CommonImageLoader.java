package com.bribetor.renrentong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bribetor.renrentong.util.imageCacheUtil.ImageRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片到 ImageView(经 SD 卡缓存)；视图被复用给别的地址时不再设置旧图
 */
public class CommonImageLoader {
	private static CommonImageLoader instance;
	private final Context context;
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private CommonImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CommonImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new CommonImageLoader(context);
		}
		return instance;
	}

	public void loaderImage(final String url, final ImageView iv) {
		iv.setTag(iv.getId(), url);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageRequest.getImage(context, url,
						DisplayUtil.getScreenWidth(context) / 3);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(iv.getTag(iv.getId()))) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
