/*
 * Opens SQLite databases described by a DBConfig, keeping one SQLiteOpenHelper per database name
 * in a static map that every instance shares. openDatabase finds or creates the helper under a
 * lock, then asks it for a writable or read-only handle. The helper creates the configured tables
 * when the database is first created. It adds two columns when upgrading from below version 4, and
 * drops and recreates the configured tables on a downgrade.
 */
package com.melsarel.base.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melsarel.base.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each instance holds one DBConfig, and helpers are cached by database name, so two instances
 * whose configs name the same database share the helper built from the first config seen.
 */
public class DataBaseHelper {

	private DBConfig mConfig;
	/** 当前所有数据库的集合*/
	private static HashMap<String, DatabaseHelper> mDatabaseHelperMap = new HashMap<String, DataBaseHelper.DatabaseHelper>();
	private static final String TAG = DataBaseHelper.class.getSimpleName();

	public DataBaseHelper(Context context, DBConfig mConfig) {
		this.mConfig = mConfig;
	}

	/**
	 * 获取SQLiteDatabase对象
	 * @param writable true为可读可写；false为只读模式
	 * @return SQLiteDatabase对象
	 */
	public SQLiteDatabase openDatabase(Context ctx, boolean writable) {
		// Locks on the static TAG string, so openDatabase and closeDatabase are serialized across
		// all instances and the check-then-put on the map cannot build two helpers for one name.
		synchronized (TAG) {
			DatabaseHelper mDatabaseHelper = mDatabaseHelperMap.get(mConfig.getDbName());
			//如果所有数据库中不包含当前mConfig数据库，则进行对应的数据库创建
			if (mDatabaseHelper == null) {
				mDatabaseHelper = new DatabaseHelper(ctx, mConfig);
				mDatabaseHelperMap.put(mConfig.getDbName(), mDatabaseHelper);
			}
			//获取创建的数据库对象
			SQLiteDatabase database;
			if (writable) {
				database = mDatabaseHelper.getWritableDatabase();
			} else {
				database = mDatabaseHelper.getReadableDatabase();
			}
			return database;
		}
	}

	/** 
	 * 关闭数据库
	 * @param mSQLiteDatabase 数据库对象
	 * */
	public void closeDatabase(SQLiteDatabase mSQLiteDatabase) {
		synchronized (TAG) {
			if (mSQLiteDatabase != null) {
				// Closes only the given handle; the helper stays in the map, and a later
				// openDatabase asks it for a fresh handle.
				mSQLiteDatabase.close();
			}
		}
	}

	/**
	 * Table SQL comes from instantiating each model class listed in the config and asking it for
	 * its create or delete statement.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		private static final String TAG = DatabaseHelper.class.getSimpleName();
		private DBConfig mDataConfig;

		DatabaseHelper(Context context, DBConfig config) {
			super(context, config.getDbName(), null, config.getDbVersion());
			this.mDataConfig = config;
			Log.i(TAG, mDataConfig.getDbName());
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			FileUtil.FileLogUtil.writeLogtoSdcard("TxtwOnDowngrade", "oldVersion ： "+oldVersion+", newVersion ： "+newVersion);
			// Only upgrades starting below version 4 change anything, adding the RADIUS and
			// UPDATETIME columns; any other version step leaves the schema as it is.
			if(oldVersion<4){
				String sql="alter table LocationEntity add RADIUS FLOAT";
				db.execSQL(sql);
				sql="alter table ParentSetEntity add UPDATETIME TEXT";
				db.execSQL(sql);
			}
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			FileUtil.FileLogUtil.writeLogtoSdcard("TxtwOnDowngrade", "oldVersion ： "+oldVersion+", newVersion ： "+newVersion);
			// Drops every configured table before recreating it, so all stored rows are lost on a
			// downgrade.
			deleteTable(db);
			onCreate(db);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		private void createTable(SQLiteDatabase db) {
			//数据库中所有表的集合
			ArrayList<Class<? extends AbstractBaseModel>> list = mDataConfig.getDbTables();
			//如果数据库表数据为空，则不创建数据库表
			if (list == null || list.isEmpty()) {
				return ;
			}
			//进行数据库表的创建
			String sqlString = null;
			for(Class<? extends AbstractBaseModel> cla : list){
				try {
					// Each model class needs an accessible no-argument constructor; when
					// instantiation fails that table is skipped with a log line and the loop goes
					// on, but an SQLException from execSQL is not caught here.
					sqlString = cla.newInstance().generateCreateSqlstatement();
					System.out.println("sqlString----"+sqlString);
					db.execSQL(sqlString);
				} catch (IllegalAccessException e) {
					System.out.println("sqlString----"+e.toString());
					Log.v(TAG,"IllegalAccessException");
				} catch (InstantiationException e) {
					System.out.println("sqlString----"+e.toString());
					Log.v(TAG,"InstantiationException");
				}
			}
		}
		private void deleteTable(SQLiteDatabase db) {
			//数据库中所有表的集合
			ArrayList<Class<? extends AbstractBaseModel>> list = mDataConfig.getDbTables();
			//如果数据库表数据为空，则不删除数据库表
			if (list == null || list.isEmpty()) {
				return ;
			}
			//进行数据库表的删除
			String sql = null;
			for(Class<? extends AbstractBaseModel> cla : list){
				try {
					// Reflection failures are swallowed without a log, and that table is simply
					// not dropped.
					sql = cla.newInstance().generateDeleteSqlstatement();
					db.execSQL(sql);
				} catch (IllegalAccessException e) {
				} catch (InstantiationException e) {
				}
			}
		}
	}

}
