package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.ScreenLockShowAppEntity;

import java.util.List;

/**
 * 锁屏界面显示的应用
 */
public class ScreenLockShowAppDao extends AbstractDataBaseDao<ScreenLockShowAppEntity> {
	private static final String tableName = ScreenLockShowAppEntity.class.getSimpleName();

	public ScreenLockShowAppDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 全部锁屏显示应用，按服务器下发的顺序
	 */
	public List<ScreenLockShowAppEntity> getAll() {
		return query(null, null, null, null, null, "id asc", null);
	}

	public int getAllCount() {
		List<ScreenLockShowAppEntity> list = getAll();
		return list == null ? 0 : list.size();
	}
}
