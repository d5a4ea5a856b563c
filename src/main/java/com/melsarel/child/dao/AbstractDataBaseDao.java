/*
 * Shared base for the app's table DAOs: each subclass passes its table name here, and all of them
 * open txtw.db at version 3 through the single static DBConfig. The entity classes in the static
 * list given to that config are the model types the database is built around. getmBeanList hands
 * out that same list object to other code.
 */
package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.DBConfig;
import com.melsarel.base.utils.database.DataBaseDao;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.child.entity.AnnouncementEntity;
import com.melsarel.child.entity.AttachmentEntity;
import com.melsarel.child.entity.ChildUserInfoEntity;
import com.melsarel.child.entity.FamilyNumberEntity;
import com.melsarel.child.entity.FamilyNumberTimePeriodEntity;
import com.melsarel.child.entity.HolidayEntity;
import com.melsarel.child.entity.LeaveEntity;
import com.melsarel.child.entity.LocationEntity;
import com.melsarel.child.entity.ParentSetEntity;
import com.melsarel.child.entity.SchoolSoftBlackEntity;
import com.melsarel.child.entity.SchoolSoftWhiteEntity;
import com.melsarel.child.entity.ScreenLockAppEntity;
import com.melsarel.child.entity.ScreenLockShowAppEntity;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.child.entity.TimeFamilyEntity;
import com.melsarel.child.entity.TimeSchoolEntity;
import com.melsarel.child.entity.WebBlackLocalEntity;
import com.melsarel.child.entity.WebKeywordsLocalEntity;
import com.melsarel.child.entity.WebUrlTypeEntity;
import com.melsarel.child.entity.WebWhiteLocalEntity;
import com.melsarel.library.entity.ApplicationInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AbstractDataBaseDao<T extends AbstractBaseModel> extends
		DataBaseDao<T, Serializable> {

	/**
	 * 数据库名
	 */
	private static final String DB_NAME = "txtw.db";
	/**
	 * 数据库版本
	 */
	private static final int DB_VERSION = 3;
	
	static ArrayList<Class<? extends AbstractBaseModel>> mBeanList = new ArrayList<Class<? extends AbstractBaseModel>>();
	/**
	 * Static initializers run in textual order, so config is built while mBeanList is still empty,
	 * and the classes are added afterwards into the same list object that config was given.
	 */
	static DBConfig config = new DBConfig(DB_NAME, DB_VERSION, mBeanList);
	static{
		mBeanList.add(AnnouncementEntity.class);
		mBeanList.add(AttachmentEntity.class);
		mBeanList.add(ChildUserInfoEntity.class);
		mBeanList.add(ApplicationInfo.class);
		mBeanList.add(FamilyNumberEntity.class);
		mBeanList.add(FamilyNumberTimePeriodEntity.class);
		mBeanList.add(HolidayEntity.class);
		mBeanList.add(LeaveEntity.class);
		mBeanList.add(LocationEntity.class);
		mBeanList.add(ParentSetEntity.class);
		mBeanList.add(ThemeEntity.class);
		mBeanList.add(TimeFamilyEntity.class);
		mBeanList.add(TimeSchoolEntity.class);
		mBeanList.add(DownloadEntity.class);
		mBeanList.add(WebBlackLocalEntity.class);
		mBeanList.add(WebKeywordsLocalEntity.class);
		mBeanList.add(WebUrlTypeEntity.class);
		mBeanList.add(WebWhiteLocalEntity.class);
		mBeanList.add(SchoolSoftBlackEntity.class);
		mBeanList.add(SchoolSoftWhiteEntity.class);
		mBeanList.add(ScreenLockAppEntity.class);
		mBeanList.add(ScreenLockShowAppEntity.class);
	}

	/**
	 * Returns the live static list rather than a copy, so any addition a caller makes changes the
	 * same list object that was passed to config.
	 */
	public static ArrayList<Class<? extends AbstractBaseModel>> getmBeanList() {
		return mBeanList;
	}

	/**
	 * tableName chooses the table that the inherited DataBaseDao methods work on, while config is
	 * the one instance shared by every subclass.
	 */
	public AbstractDataBaseDao(String tableName, Context context) {
		super(tableName, context, config);
	}
}
