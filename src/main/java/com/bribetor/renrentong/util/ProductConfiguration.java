/*
 * Decides where the app keeps its files and derives the cache, temp and video folders from one
 * shared static root path. setStorageMedia should run before initDirectoryPath and the getters,
 * since they all read that root. Until it runs, they use the default root.
 */
package com.bribetor.renrentong.util;

import android.os.Environment;

import java.io.File;

public class ProductConfiguration {
	
	// 用户的默认名称
	public static final String defaultUserId = "gansu1114";
	
	// 产品名称
	private static final String product_name = "emp";
	

	/**
	 * Must end with '/' because every getter appends a subfolder name to it directly.
	 */
	public static String CETV_ROOT_PATH = "/sdcard/emp/";//设置了一个默认的根目录
	
	// 初始化存储法位置
	public static void setStorageMedia(boolean useSdcard)
	{
		StringBuilder sb = new StringBuilder();
		if(useSdcard){ // sd card
			sb.append(Environment.getExternalStorageDirectory());
			// On the SD card the root is <external storage>/emp/; otherwise it is a fixed app
			// folder under the data directory.
			sb.append("/").append(product_name).append("/");
		}else{ // phone storage
			sb.append(Environment.getDataDirectory());
			sb.append("/data/com.yxt.gs/");
			sb.append(product_name).append("/");
		}
		CETV_ROOT_PATH = sb.toString();
		
		System.gc();
	}
	
	// 根目录
	public static String getRootPath()
	{
		return CETV_ROOT_PATH;
	}
	
	// 缓存
	public static String getCacheDirectoryPath()
	{
		return CETV_ROOT_PATH + "cache/";
	}
	
	// 文件快照存储
	public static String getIndexZhuantiPath()
	{
		return CETV_ROOT_PATH + "video/index/";
	}	
	
	// 封面存储
	public static String getCoverDirectoryPath()
	{
		return CETV_ROOT_PATH + "video/cover/";
	}
	
	// 视频存储
	public static String getVideoDirectoryPath()
	{
		return CETV_ROOT_PATH + "video/download/";
	}
	
	// 临时目录
	public static String getTempDirectoryPath()
	{
		return CETV_ROOT_PATH + "temp/";
	}	
	// 初始化目录
	public static void initDirectoryPath()
	{
		File emp = new File(CETV_ROOT_PATH);
		if (!emp.exists())emp.mkdir();
		// Uses mkdirs because video/index/ sits under video/, which is only created later. The
		// other folders use mkdir, which makes one level, so video/ must exist before cover/ and
		// download/. mkdir results are not checked.
		File indexzhuanti = new File(getIndexZhuantiPath());
		if (!indexzhuanti.exists())indexzhuanti.mkdirs();
		File temp = new File(getTempDirectoryPath());
		if (!temp.exists())temp.mkdir();
		
		File video = new File(CETV_ROOT_PATH + "video/");
		if (!video.exists()) video.mkdir();
		
		
		File cache = new File(getCacheDirectoryPath());
		if (!cache.exists()) cache.mkdir();
		
		File cover = new File(getCoverDirectoryPath());
		if (!cover.exists()) cover.mkdir();
		
		File download = new File(getVideoDirectoryPath());
		if (!download.exists()) download.mkdir();
		System.gc();
	}
}
