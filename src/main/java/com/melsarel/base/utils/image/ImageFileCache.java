package com.melsarel.base.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;

import java.io.File;

/**
 * 图片的文件缓存：SD卡 txtw/imagecache 下，文件名为url的MD5
 */
public class ImageFileCache {

	private static final String CACHE_DIR = "txtw/imagecache";

	public String getDirectory() {
		return FileUtil.getRootFolder(CACHE_DIR).getAbsolutePath();
	}

	private File getFile(String url) {
		return new File(getDirectory(), StringUtil.MD5Encode(url));
	}

	/**
	 * 读取缓存的图片；有目标大小时按采样率解码后缩放。没有缓存时为null
	 */
	public Bitmap getImage(String url, ImageSize size) {
		if (!FileUtil.isSdcardMounted()) {
			return null;
		}
		File file = getFile(url);
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = size == null ? BitmapFactory.decodeFile(file.getPath())
				: BitmapUtils.getImageThumbnail(file.getPath(), size.width, size.height);
		if (bitmap == null) {
			file.delete();
		} else {
			file.setLastModified(System.currentTimeMillis());
		}
		return bitmap;
	}

	public void saveBitmap(Bitmap bitmap, String url) {
		if (bitmap != null && FileUtil.isSdcardMounted()) {
			BitmapUtils.saveBitmap(bitmap, getFile(url).getPath());
		}
	}
}
