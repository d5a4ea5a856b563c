package com.melsarel.library.entity;

import android.content.ContentValues;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 桌面上的一项(应用、文件夹、小部件)的位置和大小。
 */
public class ItemInfo extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * 数据库中的行id, 0 表示尚未存储
	 */
	public long id;

	/**
	 * 0 应用, 1 快捷方式, 2 文件夹, 4 系统小部件, 1001 以上 内置小部件
	 */
	public int itemType;

	/**
	 * 所在的容器: -100 桌面, 否则为文件夹的id
	 */
	public long container = -1;

	public int screen = -1;

	public int cellX = -1;

	public int cellY = -1;

	public int spanX = 1;

	public int spanY = 1;

	/**
	 * 写入桌面数据库的字段
	 */
	public void onAddToDatabase(ContentValues values) {
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		values.put("spanX", spanX);
		values.put("spanY", spanY);
	}
}
