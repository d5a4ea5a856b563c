package com.bribetor.renrentong.util;

import android.os.Environment;

import java.io.File;

/**
 * 本地目录：离线数据、视频缓存、附件
 */
public class FileHelper {
	private static final String ROOT = Environment.getExternalStorageDirectory() + "/stuphone";
	/** 离线数据目录 */
	public static final String OFFLINE_FILE_DIR = dir(ROOT + "/offline").getAbsolutePath();

	/** 视频图片缓存目录 */
	public static File getVideoDir() {
		return dir(ROOT + "/video");
	}

	/** 附件下载目录 */
	public static String getAttachmentFilesDir() {
		return dir(ROOT + "/attachment").getAbsolutePath();
	}

	private static File dir(String path) {
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f;
	}
}
