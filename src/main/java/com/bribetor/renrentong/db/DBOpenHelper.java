/*
 * Creates and upgrades the app's single SQLite database file, which holds five cache tables for
 * index messages, video category JSON, video history, search keywords and home-page course JSON.
 * The service classes in this package open it through this helper and run their own SQL on these
 * tables. onCreate builds every table on first open, and onUpgrade adds only the four video
 * tables, and only when they are missing.
 */
package com.bribetor.renrentong.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASENAME = "com.bribetor.renrentong";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of a database
	 * stored with a lower version.
	 */
	private static final int DATABASEVERSION = 1;
	private static DBOpenHelper dbHelpInstance;

	public DBOpenHelper(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);
	}

	//获取DBOpenHelper对象
	public synchronized static DBOpenHelper getInstance(Context context) {
		// The helper is built on the first call and reused after that. The method is synchronized
		// so two threads cannot both see null and build two helpers. The services below call the
		// public constructor instead.
		if (dbHelpInstance == null) {
			dbHelpInstance = new DBOpenHelper(context);
		}
		return dbHelpInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
    	
    	db.execSQL("create table indexmsg(indexmsgid integer primary key autoincrement,"
				+ "useraccount varchar(20), role varchar(2),funcationlable varchar(2),returnjsonstring varchar(2000))");


		//记录视频数据

		db.execSQL("create table v2videoinfo(id integer primary key autoincrement,cateCode varchar(5)," +
				" cateJson TEXT)");
		//视频浏览记录
		db.execSQL("CREATE TABLE videohistory(id integer primary key autoincrement, videoId varchar[100],"
				+" videoName varchar(20), videoLength varchar(10), videoPlayCount varchar(10),"
				+" videoPicPath varchar(200), videoPath varchar(200))");
		//视频搜索关键字记录
		db.execSQL("CREATE TABLE videokeywordhistory(id integer primary key autoincrement, videoKeyword varchar[50])");
		//首页课程数据缓存
		db.execSQL("CREATE TABLE stuphonemainpagevideo(id integer primary key autoincrement,cateCode varchar(5)," +
				" cateJson TEXT)");
	}


    //升级时补建不存在的表
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// "if not exists" keeps existing tables and their rows. indexmsg is not among the tables
		// added here.
		db.execSQL("create table if not exists v2videoinfo(id integer primary key autoincrement,cateCode varchar(5),"
				+" cateJson TEXT)");
		db.execSQL("CREATE TABLE if not exists videohistory(id integer primary key autoincrement, videoId varchar[100],"
				+" videoName varchar(20), videoLength varchar(10), videoPlayCount varchar(10),"
				+"videoPicPath varchar(200), videoPath varchar(200))");
		db.execSQL("CREATE TABLE if not exists videokeywordhistory(id integer primary key autoincrement, videoKeyword varchar[50])");
		db.execSQL("CREATE TABLE if not exists stuphonemainpagevideo(id integer primary key autoincrement,cateCode varchar(5),"
				+" cateJson TEXT)");
	}

    //删除数据库
	public boolean deleteDatabase(Context context,DBOpenHelper dbOpenHelper){
		// Removes the database file by name through the Context and returns that call's result,
		// which is true only when a file was deleted.
		return context.deleteDatabase(DATABASENAME);
	}

	/**
	 * The empty body replaces SQLiteOpenHelper's default, which throws on a version downgrade, so
	 * the stored tables are kept as they are.
	 */
	@SuppressLint("Override")
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	
}
