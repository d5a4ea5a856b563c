package com.pelmetia.txtw.launcher.util;

import com.pelmetia.txtw.activity.R;

import java.util.Locale;

/**
 * 按文件扩展名选择下载列表中的图标
 */
public class FileInfoUtil {

	private static final String[] IMAGES = { "jpg", "jpeg", "png", "gif", "bmp" };
	private static final String[] AUDIOS = { "mp3", "wav", "amr", "aac", "ogg", "mid", "wma" };
	private static final String[] VIDEOS = { "mp4", "3gp", "avi", "rmvb", "mkv", "flv", "mov", "wmv" };
	private static final String[] DOCUMENTS = { "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf" };

	/**
	 * 小写的扩展名(不含点), 没有扩展名时为空串
	 */
	public static String getExtensionName(String fileName) {
		if (fileName == null) {
			return "";
		}
		String name = fileName;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		int slash = name.lastIndexOf('/');
		int dot = name.lastIndexOf('.');
		if (dot < 0 || dot < slash || dot == name.length() - 1) {
			return "";
		}
		return name.substring(dot + 1).toLowerCase(Locale.US);
	}

	public static int getDrawableId(String extension) {
		if ("apk".equals(extension)) {
			return R.drawable.ic_logo_apk;
		} else if (contains(IMAGES, extension)) {
			return R.drawable.ic_logo_pic;
		} else if (contains(AUDIOS, extension)) {
			return R.drawable.ic_logo_music;
		} else if (contains(VIDEOS, extension)) {
			return R.drawable.ic_logo_mov;
		} else if (contains(DOCUMENTS, extension)) {
			return R.drawable.ic_logo_doc;
		}
		return R.drawable.ic_logo_unknown;
	}

	private static boolean contains(String[] list, String value) {
		for (String s : list) {
			if (s.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
