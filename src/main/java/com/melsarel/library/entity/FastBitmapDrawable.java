package com.melsarel.library.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 直接按边界绘制位图的图片
 */
public class FastBitmapDrawable extends Drawable {
	private final Bitmap mBitmap;

	public FastBitmapDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, null, getBounds(), null);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmap == null ? 0 : mBitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap == null ? 0 : mBitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}
}
