package com.melsarel.base.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 位图工具
 */
public class BitmapUtils {

	public static Drawable getBitmapToDrawable(Context context, Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 图标转为PNG后的Base64串（上传用）
	 */
	public static String drawable2Base64(Drawable drawable) {
		Bitmap bitmap = drawableToBitmap(drawable);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 按指定宽高缩放
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 读取图片文件的缩略图，先按采样率解码再缩放到指定大小
	 */
	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int scale = 1;
		if (width > 0 && height > 0) {
			scale = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		return bitmap == null ? null : zoomBitmap(bitmap, width, height);
	}

	public static Drawable getWallpaperDrawable(Activity activity) {
		return WallpaperManager.getInstance(activity).getDrawable();
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 保存为PNG文件
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream fos = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 按比例生成视图的缩略图
	 */
	public static Bitmap createViewThumbnail(View view, float scale, Bitmap.Config config) {
		int w = Math.max(1, (int) (view.getWidth() * scale));
		int h = Math.max(1, (int) (view.getHeight() * scale));
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scale, scale);
		view.draw(canvas);
		return bitmap;
	}
}
