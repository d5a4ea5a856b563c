package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.WebKeywordsLocalEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 网址关键字
 */
public class WebKeywordsLocalDao extends AbstractDataBaseDao<WebKeywordsLocalEntity> {
	private static final String tableName = WebKeywordsLocalEntity.class.getSimpleName();

	public WebKeywordsLocalDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 全部关键字，没有时返回空列表
	 */
	public List<WebKeywordsLocalEntity> getWebKeywords() {
		List<WebKeywordsLocalEntity> list = query(null, null, null, null, null, null, null);
		return list == null ? new ArrayList<WebKeywordsLocalEntity>() : list;
	}
}
