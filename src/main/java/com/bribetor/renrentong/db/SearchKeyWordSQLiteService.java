/*
 * Stores the search keyword history in videokeywordhistory. getCountTotal checks whether a keyword
 * is already present, insert and delete add or remove it, and getVideoKeywordList reads every
 * keyword through queryTheCursor. These methods leave the database open, and closeDB closes the
 * helper.
 */
package com.bribetor.renrentong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SearchKeyWordSQLiteService {
private DBOpenHelper dbOpenHelper;
	
	public SearchKeyWordSQLiteService(Context context){
		dbOpenHelper = new DBOpenHelper(context);
	}
	/**
	 * 根据关键字查询总条数
	 * @param videoKeyword
	 * @return
	 */
	public long getCountTotal(String videoKeyword){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Returns one row holding the number of rows equal to the keyword, which is 0 when it is
		// absent.
		Cursor cursor = db.query("videokeywordhistory", new String[]{"count(videoKeyword)"}, "videoKeyword=?", new String[]{videoKeyword}, null, null, null);
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		return result;
	}
	/**
	 *添加关键字记录到历史记录
	 * @param videoKeyword
	 */
	public void insert(String videoKeyword) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//插入新的记录
		db.execSQL("INSERT INTO videokeywordhistory(videoKeyword) values(?)",new Object[]{videoKeyword});
	}
	/**
	 * 删除已有的记录
	 * @param videoKeyword
	 */
	public void delete(String videoKeyword){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Every row with this keyword is removed, not just one.
		db.execSQL("DELETE FROM videokeywordhistory WHERE videoKeyword = ?", new String[]{videoKeyword});
	}
	/**
	 * 取出关键字记录数据库缓存
	 * @return
	 * @throws Exception
	 */
	public ArrayList<String> getVideoKeywordList() throws Exception{
		ArrayList<String> videoKeywordList = new ArrayList<String>();
		Cursor cursor = queryTheCursor();
		// The query has no ORDER BY, so keywords come back in whatever order SQLite returns them.
		while (cursor.moveToNext()) {
			String videoKeyword = cursor.getString(cursor.getColumnIndex("videoKeyword"));
			videoKeywordList.add(videoKeyword);
		}
		cursor.close();
		return videoKeywordList;
	}
	
	/**
	 * 查询数据库中所有的关键字记录，并返回cursor
	 * @return Cursor
	 */
	public Cursor queryTheCursor(){
		// The returned cursor stays open, so the caller must close it, as getVideoKeywordList
		// does.
		Cursor c = dbOpenHelper.getWritableDatabase().rawQuery("SELECT * FROM videokeywordhistory", null);
		return c;
	}
	
	/**
	 * 关闭SQLite数据库
	 */
	public void closeDB() {
		dbOpenHelper.close();
	}
	
	/**
	 * 清空数据库中的所有关键字记录
	 */
	public void deleteAll() {
		// A null where clause deletes every row.
		dbOpenHelper.getWritableDatabase().delete("videokeywordhistory", null, null);
	}
	
	
	public DBOpenHelper getDbOpenHelper() {
		return dbOpenHelper;
	}
	public void setDbOpenHelper(DBOpenHelper dbOpenHelper) {
		this.dbOpenHelper = dbOpenHelper;
	}
	

}
