package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.ParentSetEntity;

import java.util.List;

/**
 * 家长设置（只有一行）
 */
public class ParentSetDao extends AbstractDataBaseDao<ParentSetEntity> {
	private static final String tableName = ParentSetEntity.class.getSimpleName();

	public ParentSetDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 获取家长设置，没有时返回null
	 */
	public ParentSetEntity getParentSetEntity() {
		List<ParentSetEntity> list = query(null, null, null, null, null, null, null);
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}

	/**
	 * 更新家长设置，没有时新增
	 */
	public long updateParentSetEntity(ParentSetEntity entity) {
		try {
			int count = update(entity, " id > -1 ");
			return count > 0 ? count : add(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
