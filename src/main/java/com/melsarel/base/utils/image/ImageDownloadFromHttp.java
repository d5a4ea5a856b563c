package com.melsarel.base.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsarel.base.utils.NetWorkUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 从网络下载图片
 */
public class ImageDownloadFromHttp {

	private Context mContext;

	public ImageDownloadFromHttp(Context context) {
		mContext = context;
	}

	/**
	 * 下载并解码图片，失败时为null
	 */
	public Bitmap downloadBitmap(String url) {
		HttpURLConnection hc = null;
		try {
			hc = NetWorkUtil.BestNetConnection(mContext, url);
			hc.setConnectTimeout(10000);
			hc.setReadTimeout(20000);
			if (hc.getResponseCode() != 200) {
				return null;
			}
			InputStream is = hc.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (hc != null) {
				hc.disconnect();
			}
		}
	}
}
