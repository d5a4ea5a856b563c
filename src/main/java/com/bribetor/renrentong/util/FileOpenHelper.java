package com.bribetor.renrentong.util;

import android.content.Intent;
import android.net.Uri;

import com.bribetor.renrentong.service.AndroidHelper;

import java.io.File;

/**
 * 用系统中能查看该类型的应用打开本地文件
 */
public class FileOpenHelper {
	private static final FileOpenHelper instance = new FileOpenHelper();

	public static FileOpenHelper getInstance() {
		return instance;
	}

	/** 打开 path 的 Intent，类型由扩展名 ext 决定 */
	public Intent open(String ext, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), AndroidHelper.getMIMEType("." + ext));
		return intent;
	}
}
