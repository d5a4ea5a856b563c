package com.bribetor.renrentong.service;

import android.webkit.MimeTypeMap;

/**
 * 文件的 MIME 类型
 */
public class AndroidHelper {
	/** 按扩展名取 MIME 类型，未知类型时为任意类型 */
	public static String getMIMEType(String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
		if (ext.equals("apk")) {
			return "application/vnd.android.package-archive";
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "*/*" : type;
	}
}
