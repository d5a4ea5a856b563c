/*
 * Static helpers that read images from installed theme packages, set the device wallpaper and
 * answer questions about the device. Image lookups get another package's Resources through
 * PackageManager and find drawables by name. The list and count methods build numbered names such
 * as theme_wallpaper_01 and probe them in turn until the first missing number. changeWallPaper
 * streams the first wallpaper found this way to WallpaperManager and sets
 * ThemeManager.themeChangeWallPaper. changeWallpaperAndDeleteNotImageFile runs under a static lock
 * and deletes a local file that cannot be decoded.
 */
package com.melsarel.launcher.theme;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ThemeUtils {

	public static final String TAG = ThemeUtils.class.getSimpleName();

	/**
	 * Values for the listType argument of the list, id-list and count methods; WALLPAPER_SMALL
	 * uses the same prefix as WALLPAPER with _small added after the number.
	 */
	public static final int WALLPAPER = 0;
	public static final int WALLPAPER_SMALL = 1;
	
	public static final int PREVIEW = 2;

	private ThemeUtils() {
	}

	/**
	 * Returns the application label, or an empty string when the package is not known;
	 * GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled with their data kept.
	 */
	public static String getThemeName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		String s = "";
		try {
			s = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES).loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
		return s;
	}

	/**
	 * 获得主题包中指定资源的图片ID
	 *
	 * @param context
	 * @param packageName
	 *            主题包名
	 * @param resName
	 *            资源名，不带R.drawable.前缀
	 */
	public static int getThemeBitmapId(Context context, String packageName, String resName) {
		Resources resourcesForApplication;
		try {
			resourcesForApplication = context.getPackageManager().getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package returns 0, and getIdentifier below also returns 0 for a name that
			// is not a drawable there, so callers cannot tell the two cases apart.
			return 0;
		}
		return resourcesForApplication.getIdentifier(resName, "drawable", packageName);
	}

	/**
	 * 获得主题包中指定资源的图片
	 *
	 * @param context
	 * @param packageName
	 *            主题包名
	 * @param resName
	 *            资源名，不带R.drawable.前缀
	 * @param opts
	 */
	public static Bitmap getThemeBitmap(Context context, String packageName, String resName, BitmapFactory.Options opts) {
		Resources res;
		Bitmap bitmap = null;
		try {
			res = context.getPackageManager().getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return bitmap;
		}
		int id = res.getIdentifier(resName, "drawable", packageName);
		// A missing name gives id 0 and a null result. decodeResource also returns null for data
		// it cannot decode, which ends the list loops below just as a missing name does.
		if (id != 0) {
			bitmap = BitmapFactory.decodeResource(res, id, opts);
		}
		return bitmap;
	}

	/**
	 * 获取主题中指定类型的图片
	 *
	 * @param context
	 * @param packageName
	 * @param listType
	 *            主题图片的类型： {@link ThemeUtils#WALLPAPER}
	 *            、{@link ThemeUtils#WALLPAPER_SMALL}、
	 *            {@link ThemeUtils#PREVIEW}
	 * @param opts
	 *            控制图片大小的参数
	 */
	public static ArrayList<Bitmap> getThemeBitmapList(Context context, String packageName, int listType, BitmapFactory.Options opts) {
		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		Bitmap bitmap = null;
		String resNames = null;
		// WALLPAPER_SMALL falls through to WALLPAPER and both set the same prefix. Any other
		// listType leaves resNames null, which StringBuilder appends as the text null.
		switch (listType) {
		case WALLPAPER_SMALL:
			resNames = "theme_wallpaper_";
		case WALLPAPER:
			resNames = "theme_wallpaper_";
			break;
		case PREVIEW:
			resNames = "theme_preview_";
			break;
		}
		// Numbers start at 1 and are padded to two digits below 10, so the names run
		// theme_wallpaper_01 to theme_wallpaper_09, then theme_wallpaper_10, and _small goes after
		// the number.
		int i = 1;
		do {
			StringBuilder sb = new StringBuilder().append(resNames);
			if (i < 10) {
				sb.append("0");
			}
			sb.append(i);
			if (listType == WALLPAPER_SMALL) {
				sb.append("_small");
			}
			bitmap = getThemeBitmap(context, packageName, sb.toString(), opts);
			if (bitmap != null) {
				list.add(bitmap);
			}
			// The loop stops at the first number with no bitmap, so a package with images 01, 02
			// and 04 returns only two. At least one lookup is always made.
			i++;
		} while (bitmap != null);
		return list;
	}

	/**
	 * Works like getThemeBitmapList with the prefix locker_preview_ and no _small suffix. Only
	 * PREVIEW sets a prefix; any other listType leaves it null.
	 */
	public static ArrayList<Bitmap> getThemeLockBitmapList(Context context, String packageName, int listType, BitmapFactory.Options opts) {
		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		Bitmap bitmap = null;
		String resNames = null;
		switch (listType) {
		case PREVIEW:
			resNames = "locker_preview_";
			break;
		}
		int i = 1;
		do {
			StringBuilder sb = new StringBuilder().append(resNames);
			if (i < 10) {
				sb.append("0");
			}
			sb.append(i);
			bitmap = getThemeBitmap(context, packageName, sb.toString(), opts);
			if (bitmap != null) {
				list.add(bitmap);
			}
			i++;
		} while (bitmap != null);
		return list;
	}

	/**
	 * 获取主题中指定类型的图片ID
	 *
	 * @param context
	 * @param packageName
	 * @param listType
	 *            主题图片的类型： {@link ThemeUtils#WALLPAPER}
	 *            、{@link ThemeUtils#WALLPAPER_SMALL}、
	 *            {@link ThemeUtils#PREVIEW}
	 */
	public static List<Integer> getThemeBitmapIdList(Context context, String packageName, int listType) {
		// Same probing as getThemeBitmapList, but it collects ids without decoding and stops at
		// the first id of 0; each probe fetches the package's Resources again.
		List<Integer> list = new ArrayList<Integer>();
		int bitmapId = 0;
		String resNames = null;
		switch (listType) {
		case WALLPAPER_SMALL:
			resNames = "theme_wallpaper_";
		case WALLPAPER:
			resNames = "theme_wallpaper_";
			break;
		case PREVIEW:
			resNames = "theme_preview_";
			break;
		}
		int i = 1;
		do {
			StringBuilder sb = new StringBuilder().append(resNames);
			if (i < 10) {
				sb.append("0");
			}
			sb.append(i);
			if (listType == WALLPAPER_SMALL) {
				sb.append("_small");
			}
			bitmapId = getThemeBitmapId(context, packageName, sb.toString());
			if (bitmapId != 0) {
				list.add(bitmapId);
			}
			i++;
		} while (bitmapId != 0);
		return list;
	}

	/**
	 * 获取主题包中指定类型的图片数目
	 *
	 * @param context
	 * @param packageName
	 * @param listType
	 *            主题图片的类型： {@link ThemeUtils#WALLPAPER}
	 *            、{@link ThemeUtils#WALLPAPER_SMALL}、
	 *            {@link ThemeUtils#PREVIEW}
	 */
	public static int getThemeBitmapCount(Context context, String packageName, int listType) {
		int bitmapId = 0;
		String resNames = null;
		switch (listType) {
		case WALLPAPER_SMALL:
			resNames = "theme_wallpaper_";
		case WALLPAPER:
			resNames = "theme_wallpaper_";
			break;
		case PREVIEW:
			resNames = "theme_preview_";
			break;
		}
		// i moves on only after a hit, so it ends one past the last number found. Example: with 01
		// to 03 present, probes 1 to 3 succeed and leave i at 4, probe 4 returns 0, and 3 is
		// returned; with no images the result is 0.
		int i = 1;
		do {
			StringBuilder sb = new StringBuilder().append(resNames);
			if (i < 10) {
				sb.append("0");
			}
			sb.append(i);
			if (listType == WALLPAPER_SMALL) {
				sb.append("_small");
			}
			bitmapId = getThemeBitmapId(context, packageName, sb.toString());
			if (bitmapId != 0) {
				i++;
			}
		} while (bitmapId != 0);
		return i - 1;
	}

	public static void changeWallPaper(Context context, String packageName) {
		try {
			// The default theme name or this app's own package means the built-in wallpaper_adw
			// drawable is used.
			if ("txtw.Default theme".equals(packageName) || context.getPackageName().equals(packageName)) {
				WallpaperManager.getInstance(context).setResource(R.drawable.wallpaper_adw);
			} else {
				Resources resourcesForApplication = context.getPackageManager().getResourcesForApplication(
						context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES));
				// Uses the first theme_wallpaper_ id. An empty list makes get(0) throw
				// IndexOutOfBoundsException, which the catch below prints, leaving the wallpaper
				// and ThemeManager.themeChangeWallPaper unchanged.
				InputStream is = resourcesForApplication.openRawResource(ThemeUtils.getThemeBitmapIdList(context, packageName, ThemeUtils.WALLPAPER).get(0));
				try {
					WallpaperManager.getInstance(context).setStream(is);
					ThemeManager.themeChangeWallPaper = true;
				} finally {
					// Closed in finally so the stream is released even when setStream throws.
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 图片尺寸按hdpi给出，按当前屏幕密度换算为实际像素
	public static int getRealPxFromHdpiPx(Context context, int px) {
		// FILL_PARENT and WRAP_CONTENT are negative markers rather than sizes, so they pass
		// through unscaled.
		if (px != ViewGroup.LayoutParams.FILL_PARENT && px != ViewGroup.LayoutParams.WRAP_CONTENT) {
			float hdpiDensity = 1.5f;
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics m = new DisplayMetrics();
			manager.getDefaultDisplay().getMetrics(m);
			// This is the ratio of the screen density to hdpi's 1.5. Example: px 30 at density 2.0
			// gives 30 * 2.0 / 1.5 = 40, and px 31 at density 1.0 gives 20.67, which Math.round
			// turns into 21.
			float transDensity = m.density / hdpiDensity;
			float realPx = Float.parseFloat(px + "") * transDensity;
			px = Math.round(realPx);
		}
		return px;
	}

	public static ViewGroup.LayoutParams getRealPxLayoutParams(Context context, int w, int h) {
		int w1 = ThemeUtils.getRealPxFromHdpiPx(context, w);
		int h1 = ThemeUtils.getRealPxFromHdpiPx(context, h);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w1, h1);
		return lp;
	}

	public static boolean isThemeInstalled(Context context, String packageName) {
		boolean result = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPackageInfo(packageName, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		return result;
	}

	/**
	 * 判断桌面程序是否在前台
	 *
	 * @param context
	 */
	public static boolean isLauncherTop(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> infoList = activityManager.getRunningTasks(Integer.MAX_VALUE);
		String mdesk = context.getPackageName();
		String installer = "com.android.packageinstaller";

		// getRunningTasks lists the most recent task first, and with fewer than two tasks the
		// result is false. True when task 0 is this app's task with the installer on top or with
		// this app on top. Also true when task 1 has this app on top, or has the installer on top
		// with this app at its base. Also true when task 1 is wholly the installer and task 2 has
		// this app on top.
		if (infoList.size() > 1) {
			if (installer.equals(infoList.get(0).topActivity.getPackageName())
					&& mdesk.equals(infoList.get(0).baseActivity.getPackageName())) {
				return true;
			} else if (mdesk.equals(infoList.get(0).topActivity.getPackageName())
					&& mdesk.equals(infoList.get(0).baseActivity.getPackageName())) {
				return true;
			} else if (mdesk.equals(infoList.get(1).topActivity.getPackageName())) {
				return true;
			} else if (installer.equals(infoList.get(1).topActivity.getPackageName())) {
				if (mdesk.equals(infoList.get(1).baseActivity.getPackageName())) {
					return true;
				} else if (installer.equals(infoList.get(1).baseActivity.getPackageName())) {
					if (infoList.size() > 2) {
						if (installer.equals(infoList.get(1).topActivity.getPackageName())
								&& mdesk.equals(infoList.get(2).topActivity.getPackageName())) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	public static void printTaskInfo(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> infoList = activityManager.getRunningTasks(Integer.MAX_VALUE);
		int i = 0;
		for (ActivityManager.RunningTaskInfo info : infoList) {
			Log.e(TAG, "------------------:   " + i);
			Log.e(TAG, "TopAct:   " + info.topActivity.getPackageName());
			Log.e(TAG, "BasAct:   " + info.baseActivity.getPackageName());
			i++;
		}
	}

	/**
	 * 判断当前主题包是否被卸载
	 *
	 * @param context
	 */
	public static boolean isCurrentThemeUninsted(Context context, String unstedPackageName) {
		// True only when the given package is the one stored in ThemeSharedPreference and that
		// package is no longer installed.
		String packageName = ThemeSharedPreference.getThemePackageName(context, "txtw.Default theme");
		return unstedPackageName.equals(packageName) && !isThemeInstalled(context, unstedPackageName);
	}

	/**
	 * 判断SDCard是否可用
	 */
	public static boolean isSDCardReady() {
		String sDCardStatus = Environment.getExternalStorageState();
		boolean status;
		if (Environment.MEDIA_MOUNTED.equals(sDCardStatus)) {
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	public static int getLauncherDrawableId(Context context, String name){
		Resources res = context.getResources();
		int id = res.getIdentifier(name, "drawable", context.getPackageName());
		return id;
	}

	/**
	 * Static lock shared by every call of changeWallpaperAndDeleteNotImageFile in the process, so
	 * two changes through that method never interleave; changeWallPaper does not take it.
	 */
	private static final Object ChangeWallPaperLock = new Object();

	/**
	 * 更改壁纸，并且如果无法获取壁纸，删除本地的文件
	 *
	 * @param context
	 * @param model
	 */
	public static boolean changeWallpaperAndDeleteNotImageFile(Context context, final WallPaperOnlineModel model) {
		// Returns true only when a wallpaper was set. A missing file gives false. A file that is
		// not an image, or that decodes to null, is deleted and gives false. An IOException from
		// WallpaperManager gives false and keeps the file.
		synchronized (ChangeWallPaperLock) {
			boolean success = true;
			WallpaperManager wm = WallpaperManager.getInstance(context);
			if (model.isFromLauncher()) {
				try {
					wm.setResource(model.getId());
				} catch (IOException e) {
					success = false;
				}
			} else {
				File file = model.getImgFile();
				if (!file.exists()) {
					success = false;
				} else if (ThemeUtils.isFileImage(file)) {
					try {
						Bitmap b = BitmapFactory.decodeFile(file.getPath());
						if (b != null) {
							wm.setBitmap(b);
						} else {
							success = false;
							file.delete();
						}
					} catch (IOException e) {
						success = false;
					}
				} else {
					success = false;
					file.delete();
				}
			}
			return success;
		}
	}

	public static boolean isFileImage(File file) {
		boolean result = true;
		if (file.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// inJustDecodeBounds reads only the header and fills outWidth and outHeight without
			// allocating pixels; BitmapFactory sets them to -1 when the data cannot be decoded,
			// which the next check relies on.
			BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			if (opts.outHeight == -1) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

}
