package com.melsarel.learn.resources.lib.dao;

import android.content.Context;

import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.DBConfig;
import com.melsarel.base.utils.database.DataBaseDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookLevelEntity;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.learn.resources.lib.entity.GradeEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学习资源库所有DAO的基类, 各表在学习资源库自己的数据库文件中
 */
public class LearnAbstractDataBaseDao<T extends AbstractBaseModel> extends DataBaseDao<T, Serializable> {

	/**
	 * 数据库名
	 */
	private static final String DB_NAME = "learn_resources.db";
	/**
	 * 数据库版本
	 */
	private static final int DB_VERSION = 1;

	static ArrayList<Class<? extends AbstractBaseModel>> mBeanList = new ArrayList<Class<? extends AbstractBaseModel>>();
	static DBConfig config = new DBConfig(DB_NAME, DB_VERSION, mBeanList);
	static {
		mBeanList.add(BookEntity.class);
		mBeanList.add(BookLevelEntity.class);
		mBeanList.add(BookmarkEntity.class);
		mBeanList.add(GradeEntity.class);
		mBeanList.add(SubjectEntity.class);
	}

	public LearnAbstractDataBaseDao(String tableName, Context context) {
		super(tableName, context, config);
	}
}
