/*
 * Caches one JSON string per cateCode in stuphonemainpagevideo for the home-page course list.
 * getCountTotal tells whether a row exists, which lets a caller choose between insert and update,
 * and getDataByCateId reads the JSON back. Every method opens the database from the helper and
 * closes it before returning.
 */
package com.bribetor.renrentong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MainPageVideoSQLiteService {
	private DBOpenHelper dbOpenHelper;
	
	public MainPageVideoSQLiteService(Context context){
		dbOpenHelper = new DBOpenHelper(context);
	}
	
	/**
	 * 根据cateCode查询总条数，有且仅有一条,代表有缓存
	 * @param cateCode
	 * @return
	 */
	public long getCountTotal(String cateCode){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		db.beginTransaction();
		// count(cateCode) returns a single row: for example 0 when "01" has no cache, and 1 after
		// insert("01", json).
		Cursor cursor = db.query("stuphonemainpagevideo", new String[]{"count(cateCode)"}, "cateCode=?", new String[]{cateCode}, null, null, null);
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		// The transaction is ended without being marked successful, so it rolls back. Only a read
		// happened inside it.
		db.endTransaction();
		db.close();
		return result;
	}
	
	/**
	 * 向SQLite数据库中添加一条栏目缓存数据
	 * @param cateCode
	 * @param jsonString
	 */
	public void insert(String cateCode,String jsonString){
		// Calls to insert on the same instance run one at a time. update does not take this lock.
		synchronized (dbOpenHelper) {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			//数据放入缓存
			try {
				db.beginTransaction();
				db.execSQL("insert into stuphonemainpagevideo(cateCode, cateJson) values(?,?)",
						new Object[]{cateCode,jsonString});
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// A failed statement is only printed. The transaction then ends unmarked and rolls
				// back, and the caller sees no error.
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		
	}
	
	/**
	 * 根据cateCode更新数据库缓存
	 * @param cateCode
	 * @param jsonString
	 */
	public void update(String cateCode, String jsonString){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL("update stuphonemainpagevideo set cateJson = ? where cateCode = ?",new Object[]{jsonString,cateCode});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.endTransaction();
			db.close();
		}
		
	}
	
	/**
	 * 根据cateCode将这个栏目下面的数据取出来
	 * @param cateCode
	 */
	public String getDataByCateId(String cateCode){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select cateJson from stuphonemainpagevideo where cateCode = ?",new String[]{cateCode});
		// A row for cateCode must exist, or moveToFirst fails and getString throws. When several
		// rows match, the first one is returned.
		cursor.moveToFirst();
		String cateJson = cursor.getString(cursor.getColumnIndex("cateJson"));
		cursor.close();
		db.endTransaction();
		db.close();
		return cateJson;
	}
	
	/**
	 * 关闭SQLite链接
	 */
	public void closeDB() {
		dbOpenHelper.close();
	}

}
