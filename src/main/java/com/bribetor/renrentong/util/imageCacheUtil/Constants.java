/*
 * Fixed values for the image cache: two size limits, a cache folder path and the external storage
 * root.
 */
package com.bribetor.renrentong.util.imageCacheUtil;

import android.os.Environment;

/**
 * @function = 存放图片缓存路径
 */
public class Constants {

	/**
	 * 缓存容量
	 */
	public static final int CAPACITY = 10*1024*1024;
	/**
	 * 缓存路径
	 */
	public static final String CACHE_DIR = "/stuphone/imagephoto";
	
	/**
	 * Read once at class initialization; later storage changes are not seen.
	 */
	public static final String EXT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	public static final int LRU_MAXSIZE = 8*1024*1024;
}
