package com.lanveno.study.dao;

import android.content.Context;

import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.entity.ExperimentInfoEntity;
import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.DBConfig;
import com.melsarel.base.utils.database.DataBaseDao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 同步教学与仿真实验所有DAO的基类, 各表在本模块自己的数据库文件中
 */
public class AbstractDataBaseDao<T extends AbstractBaseModel> extends DataBaseDao<T, Serializable> {

	/**
	 * 数据库名
	 */
	private static final String DB_NAME = "study.db";
	/**
	 * 数据库版本
	 */
	private static final int DB_VERSION = 1;

	static ArrayList<Class<? extends AbstractBaseModel>> mBeanList = new ArrayList<Class<? extends AbstractBaseModel>>();
	static DBConfig config = new DBConfig(DB_NAME, DB_VERSION, mBeanList);
	static {
		mBeanList.add(BookInfoEntity.class);
		mBeanList.add(ExperimentInfoEntity.class);
	}

	public AbstractDataBaseDao(String tableName, Context context) {
		super(tableName, context, config);
	}
}
