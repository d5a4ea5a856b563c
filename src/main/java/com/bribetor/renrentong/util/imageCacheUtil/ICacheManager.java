package com.bribetor.renrentong.util.imageCacheUtil;

import android.graphics.Bitmap;

/**
 * @function =图片缓存通用管理接口
 */
public interface ICacheManager {

	/**
	 * 
	 * @describe 存放缓存图片
	 * @param filePath = 文件路径
	 * @param bitmap = 图片Bitmap
	 * @return boolean 是否以文件形式存入
	 */
	boolean addCacheBitmap(String filePath,Bitmap bitmap);
	
	/**
	 * 
	 * @describe 存放缓存视频相关图片
	 * @param parentPath = 上级目录路径
	 * @param bitmap = 图片Bitmap
	 * @return boolean 是否以文件形式存入
	 */
	boolean addCacheBitmapByVideo(String parentPath,Bitmap bitmap);
	/**
	 * 
	 * @describe 根据文件路径获取对应图片文件
	 * @param filePath = 文件路径
	 * @return Bitmap 返回Bitmap对象
	 */
	Bitmap getCacheBitmapByKey(String filePath);
	/**
	 * 
	 * @describe 根据父目录路径获取对应视频目录图片文件
	 * @param parentPath = 上级目录路径
	 * @return Bitmap 返回Bitmap对象
	 */
	Bitmap getCacheBitmapByVideoKey(String parentPath);
	
	/**
	 * This takes the same filePath key used by addCacheBitmap and getCacheBitmapByKey. The video
	 * methods key by parent directory path instead.
	 */
	void remove(String filePath);
	/**
	 * 
	 * @describe 清空缓存
	 */
	void clear();
	
}
