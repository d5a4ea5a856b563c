package com.melsarel.library.entity;

import android.content.ContentValues;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 桌面上的一项(应用、文件夹、插件)：所在容器、屏幕、格子位置和占用的格数
 */
public class ItemInfo extends AbstractBaseModel {
	private static final long serialVersionUID = 1L;

	/** 未保存时的id */
	public static final int NO_ID = -1;

	/** 数据库中的id */
	public long id = NO_ID;
	/** 类型：0应用 1快捷方式 2文件夹 4插件，1000以上为内置插件 */
	public int itemType;
	/** 所在容器(桌面或文件夹的id) */
	public long container = NO_ID;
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
