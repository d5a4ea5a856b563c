package com.pelmetia.txtw.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;

/**
 * 图标缩放、文件夹预览图等图片工具。
 */
public final class Utilities {

	private static int sIconWidth = -1;
	private static int sIconHeight = -1;

	/**
	 * 打开文件夹时的背景截图、箭头和位置
	 */
	public static class OpenFolderOptions {
		public int folderH;
		public int folderPaddingTop;
		public int folderPaddingBottom;
		/** 背景在该高度处分成上下两半 */
		public int splitPos;
		public int bgWidth;
		public int bgHeight;
		public Bitmap bgBmp;
		public Bitmap folderBmp;
		public boolean isArrowUp;
		public int arrowX;
		public Drawable arrowDrawable;
		public int folderX;
		public int folderY;

		public void clear() {
			if (bgBmp != null && !bgBmp.isRecycled()) {
				bgBmp.recycle();
			}
			bgBmp = null;
			folderBmp = null;
		}
	}

	private Utilities() {
	}

	/**
	 * 桌面图标的边长(像素)
	 */
	public static int getDesktopIconSize(Context context) {
		if (sIconWidth == -1) {
			sIconWidth = sIconHeight = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
		}
		return sIconWidth;
	}

	public static int getsDesktopIconWidth() {
		return sIconWidth;
	}

	public static int getsDesktopIconHeight() {
		return sIconHeight;
	}

	/**
	 * 缩放到桌面图标大小
	 */
	public static Drawable createIconThumbnail(Drawable icon, Context context) {
		if (icon == null) {
			return null;
		}
		int size = getDesktopIconSize(context);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, size, size);
		icon.draw(canvas);
		BitmapDrawable thumbnail = new BitmapDrawable(context.getResources(), bitmap);
		thumbnail.setBounds(0, 0, size, size);
		return thumbnail;
	}

	public static Bitmap createBitmapThumbnail(Bitmap bitmap, Context context) {
		int size = getDesktopIconSize(context);
		if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	/**
	 * 文件夹图标: 背景上画出前四个应用的小图标, 打开时再盖上打开的图
	 */
	public static Bitmap createFolderPreview(ArrayList<ApplicationInfo> contents, Drawable back, Drawable open,
			Drawable close, boolean isOpen, Context context) {
		int size = getDesktopIconSize(context);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable base = back != null ? back : close;
		if (base != null) {
			base.setBounds(0, 0, size, size);
			base.draw(canvas);
		}
		int cell = size / 2;
		int padding = size / 12;
		for (int i = 0; i < 4 && i < contents.size(); i++) {
			Drawable icon = contents.get(i).icon;
			if (icon != null) {
				int left = (i % 2) * cell + padding;
				int top = (i / 2) * cell + padding;
				icon.setBounds(left, top, left + cell - 2 * padding, top + cell - 2 * padding);
				icon.draw(canvas);
			}
		}
		if (isOpen && open != null) {
			open.setBounds(0, 0, size, size);
			open.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * front 缩小后画在 background 中间
	 */
	public static Drawable combineDrawables(Context context, Drawable front, Drawable background) {
		int size = getDesktopIconSize(context);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		background.setBounds(0, 0, size, size);
		background.draw(canvas);
		if (front != null) {
			int inset = size / 6;
			front.setBounds(inset, inset, size - inset, size - inset);
			front.draw(canvas);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Drawable getActivityIcon(PackageManager pm, Context context, ActivityInfo info) {
		return createIconThumbnail(info.loadIcon(pm), context);
	}
}
