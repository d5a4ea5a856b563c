package com.melsarel.app.market.lib.dao;

import android.content.Context;

import com.melsarel.app.market.lib.entity.AppMarketSubjectEntity;
import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.DBConfig;
import com.melsarel.base.utils.database.DataBaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题缓存：每次下载的一页专题并入缓存（同id者替换），专题应用页按位置读取
 */
public class AppMarketSubjectDao extends DataBaseDao<AppMarketSubjectEntity, Integer> {

	private static final String DB_NAME = "app_market.db";
	private static final int DB_VERSION = 1;

	static ArrayList<Class<? extends AbstractBaseModel>> mBeanList = new ArrayList<Class<? extends AbstractBaseModel>>();
	static DBConfig config = new DBConfig(DB_NAME, DB_VERSION, mBeanList);
	static {
		mBeanList.add(AppMarketSubjectEntity.class);
	}

	public AppMarketSubjectDao(Context context) {
		super(AppMarketSubjectEntity.class.getSimpleName(), context, config);
	}

	public void refreshAllApp(List<AppMarketSubjectEntity> list) {
		List<AppMarketSubjectEntity> all = getAllApp();
		for (AppMarketSubjectEntity subject : list) {
			int i = 0;
			while (i < all.size() && all.get(i).getId() != subject.getId()) {
				i++;
			}
			if (i < all.size()) {
				all.set(i, subject);
			} else {
				all.add(subject);
			}
		}
		try {
			clear();
			addAll(all);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<AppMarketSubjectEntity> getAllApp() {
		return query(null, null, null, null, null, null, null);
	}
}
