package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.ChildUserInfoEntity;

import java.util.List;

/**
 * 孩子学校信息（只有一行）
 */
public class ChildUserInfoDao extends AbstractDataBaseDao<ChildUserInfoEntity> {
	private static final String tableName = ChildUserInfoEntity.class.getSimpleName();

	public ChildUserInfoDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 获取孩子学校信息，没有时返回null
	 */
	public ChildUserInfoEntity getEntity() {
		List<ChildUserInfoEntity> list = query(null, null, null, null, null, null, null);
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}

	/**
	 * 保存或更新孩子学校信息，返回影响的行数
	 */
	public int saveOrUpdateEntity(ChildUserInfoEntity entity) {
		try {
			clear();
			return add(entity) == -1 ? 0 : 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
