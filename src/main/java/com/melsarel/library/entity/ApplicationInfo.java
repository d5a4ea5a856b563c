package com.melsarel.library.entity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 应用：桌面和抽屉中的一项，也是软件管理表(ApplicationInfo)的一行；媒体文件列表也借用它
 */
public class ApplicationInfo extends ItemInfo {
	private static final long serialVersionUID = 1L;

	/** 应用名 */
	public String title;
	/** 启动应用的Intent */
	public Intent intent;
	public Drawable icon;
	/** 包名 */
	public String iconPackage;
	/** 启动的Activity类名 */
	public String className;
	/** 图标是否已处理过(加了边框等) */
	public boolean filtered;
	/** 版本名 */
	public String version;
	/** 本地编号 */
	public int serialNum;
	/** 服务器上的编号 */
	public String serviceId;
	/** 所属关联 */
	public int bindId;
	/** 审核状态：1允许 */
	public int reviewStatus;
	/** 是否已删除：1已删除 */
	public int isDel;
	/** 打开次数 */
	public int hitCount;
	/** 记录时间 */
	public long datetime;
	/** 网络应用的下载地址和图标地址 */
	public String downloadUrl;
	public String imageUrl;
	/** 媒体文件：路径、所在文件夹、数量、大小说明和排序用的拼音 */
	public String path;
	public String dirPath;
	public String imageId;
	public String imageInfo;
	public String sortKey;

	/**
	 * 设置启动的Activity
	 */
	public final void setActivity(ComponentName className, int launchFlags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
		itemType = 0;
		iconPackage = className.getPackageName();
		this.className = className.getClassName();
	}
}
