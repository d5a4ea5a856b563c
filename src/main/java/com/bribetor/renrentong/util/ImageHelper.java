package com.bribetor.renrentong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片：资源、网络下载、本地缓存、圆形裁剪
 */
public class ImageHelper {

	public static Bitmap getBitmapFromResources(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** 网络图片缓存到 cacheDir，返回本地路径(已缓存则不再下载) */
	public static String getPath(String url, File cacheDir) throws IOException {
		File file = new File(cacheDir, Integer.toHexString(url.hashCode())
				+ url.substring(url.lastIndexOf('/') + 1).replaceAll("[^\\w.]", "_"));
		if (!file.exists()) {
			cacheDir.mkdirs();
			InputStream in = openStream(url);
			FileOutputStream out = new FileOutputStream(file);
			boolean ok = false;
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				ok = true;
			} finally {
				if (!ok) {
					file.delete();
				}
				out.close();
				in.close();
			}
		}
		return file.getAbsolutePath();
	}

	/** 下载网络图片 */
	public static Bitmap getbitmap(String url) throws IOException {
		InputStream in = openStream(url);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** 按短边裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
		return out;
	}

	private static InputStream openStream(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(20 * 1000);
		int code = conn.getResponseCode();
		if (code != 200) {
			conn.disconnect();
			throw new IOException("server response code " + code);
		}
		return conn.getInputStream();
	}
}
