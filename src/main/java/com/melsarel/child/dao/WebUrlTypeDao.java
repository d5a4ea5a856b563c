package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.WebUrlTypeEntity;

/**
 * 网址分类
 */
public class WebUrlTypeDao extends AbstractDataBaseDao<WebUrlTypeEntity> {
	private static final String tableName = WebUrlTypeEntity.class.getSimpleName();

	public WebUrlTypeDao(Context context) {
		super(tableName, context);
	}
}
