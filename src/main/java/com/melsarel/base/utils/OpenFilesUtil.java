package com.melsarel.base.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * 按文件类型生成打开文件的Intent
 */
public class OpenFilesUtil {

	/**
	 * 按扩展名选择打开方式
	 */
	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		String name = file.getName().toLowerCase(Locale.getDefault());
		String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
		if (ext.equals("apk")) {
			return getApkFileIntent(file);
		} else if (ext.matches("mp3|wav|amr|ogg|m4a|aac|mid|midi|wma")) {
			return getIntent(file, "audio/*");
		} else if (ext.matches("mp4|3gp|avi|rmvb|mkv|flv|wmv|mov")) {
			return getVideoFileIntent(file);
		} else if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
			return getImageFileIntent(file);
		} else if (ext.matches("ppt|pptx")) {
			return getPPTFileIntent(file);
		} else if (ext.matches("xls|xlsx")) {
			return getExcelFileIntent(file);
		} else if (ext.matches("doc|docx")) {
			return getWordFileIntent(file);
		} else if (ext.equals("pdf")) {
			return getPdfFileIntent(file);
		} else if (ext.equals("txt")) {
			return getTextFileIntent(file);
		}
		return getIntent(file, "*/*");
	}

	private static Intent getIntent(File file, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}

	public static Intent getApkFileIntent(File file) {
		return getIntent(file, "application/vnd.android.package-archive");
	}

	public static Intent getVideoFileIntent(File file) {
		return getIntent(file, "video/*");
	}

	public static Intent getImageFileIntent(File file) {
		return getIntent(file, "image/*");
	}

	public static Intent getPPTFileIntent(File file) {
		return getIntent(file, "application/vnd.ms-powerpoint");
	}

	public static Intent getExcelFileIntent(File file) {
		return getIntent(file, "application/vnd.ms-excel");
	}

	public static Intent getWordFileIntent(File file) {
		return getIntent(file, "application/msword");
	}

	public static Intent getPdfFileIntent(File file) {
		return getIntent(file, "application/pdf");
	}

	public static Intent getTextFileIntent(File file) {
		return getIntent(file, "text/plain");
	}
}
