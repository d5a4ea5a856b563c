package com.melsarel.base.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * 创建后即在后台加载url的图片（经ImageUtil的缓存），加载到后在界面线程回调
 */
public class ImageAsyncTaskCallback extends AsyncTask<String, Void, Bitmap> {

	public interface ImageCallback {
		public void callback(Bitmap result);
	}

	private Context mContext;

	private ImageCallback mCallback;

	public ImageAsyncTaskCallback(Context context, String url, ImageCallback callback) {
		mContext = context.getApplicationContext();
		mCallback = callback;
		executeOnExecutor(THREAD_POOL_EXECUTOR, url);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return ImageUtil.getInstant(mContext).getBitmap(params[0], null);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			mCallback.callback(result);
		}
	}
}
