package com.melsarel.app.market.lib.entity;

import com.google.gson.annotations.SerializedName;
import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 专题；缓存在数据库中，专题应用页按列表位置读取
 */
public class AppMarketSubjectEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	/** json键为desc（desc为SQL关键字，不作列名） */
	@SerializedName("desc")
	private String description;
	private String iconUrl;
	/** 专题中的应用数 */
	private int count;
	private int downloadCount;
	/** 0为热门 */
	private int isHot;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getCount() {
		return count;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public int getIsHot() {
		return isHot;
	}
}
