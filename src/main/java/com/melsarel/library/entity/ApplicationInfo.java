package com.melsarel.library.entity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 一个应用(或媒体文件)在桌面、抽屉和应用表中的信息。
 */
public class ApplicationInfo extends ItemInfo {

	private static final long serialVersionUID = 1L;

	public String title;

	/**
	 * 启动应用的意图
	 */
	public Intent intent;

	public Drawable icon;

	/**
	 * 应用包名
	 */
	public String iconPackage;

	public String className;

	public String version;

	/**
	 * 本地应用表中的序号
	 */
	public int serialNum;

	/**
	 * 服务器端的id
	 */
	public String serviceId;

	/**
	 * 0 未审核, 1 已通过, 2 审核中, 3 黑名单
	 */
	public int reviewStatus;

	public int bindId;

	public int isDel;

	public int hitCount;

	/**
	 * 最后使用(或文件修改)的时间, 毫秒
	 */
	public long datetime;

	/**
	 * 未安装应用的下载地址和图标地址
	 */
	public String downloadUrl;

	public String imageUrl;

	/**
	 * 图标已处理过
	 */
	public boolean filtered;

	/**
	 * 媒体文件的路径、所在目录、排序用的拼音、图片id和大小
	 */
	public String path;

	public String dirPath;

	public String sortKey;

	public String imageId;

	public String imageInfo;

	public ApplicationInfo() {
		itemType = 0;
	}

	/**
	 * 按组件设置启动意图
	 */
	public final void setActivity(ComponentName className, int launchFlags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
		iconPackage = className.getPackageName();
		this.className = className.getClassName();
		itemType = 0;
	}

	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		values.put("title", title);
		values.put("intent", intent != null ? intent.toUri(0) : null);
		values.put("iconPackage", iconPackage);
		values.put("serialNum", serialNum);
		values.put("reviewStatus", reviewStatus);
		values.put("downloadUrl", downloadUrl);
		values.put("imageUrl", imageUrl);
	}

	@Override
	public String toString() {
		return title;
	}
}
