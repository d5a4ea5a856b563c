/*
 * Caches video category JSON by cateCode in v2videoinfo, and stores single VideoInfo records in a
 * videoinfo table that is read back by video type. The cateCode methods work like the home-page
 * cache: getCountTotal lets a caller choose between the string insert and update, getDataByCateId
 * reads the JSON, and each method opens and then closes the database. The VideoInfo insert and
 * getAllData leave the database open.
 */
package com.bribetor.renrentong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribetor.renrentong.entity.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class V2StudyResourceSQLiteService {
	private DBOpenHelper dbOpenHelper;
	
	public V2StudyResourceSQLiteService(Context context){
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
		// count(cateCode) always yields a single row, which is 0 when the category has no cache.
		Cursor cursor = db.query("v2videoinfo", new String[]{"count(cateCode)"}, "cateCode=?", new String[]{cateCode}, null, null, null);
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		// The transaction ends without being marked successful, so it rolls back. Only a read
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
		// Only this insert is synchronized on the helper, so two threads calling it on the same
		// instance run in turn.
		synchronized (dbOpenHelper) {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			//数据放入缓存
			try {
				db.beginTransaction();
				db.execSQL("insert into v2videoinfo(cateCode, cateJson) values(?,?)",
						new Object[]{cateCode,jsonString});
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// Errors are printed and swallowed, and the transaction rolls back.
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		
	}

	/**
	 * 向本地数据库表中添加一条视频数据
	 * @param videoInfo
	 */
	public void insert(VideoInfo videoInfo){
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		// This insert runs outside a transaction and catches no errors, so a failed insert throws
		// to the caller.
		database.execSQL("insert into videoinfo(newsTitle,"
				+"duration, mp4ImagePath, mp4Path, videoType) values(?,?,?,?,?)",new Object[]{
				videoInfo.newsTitle, videoInfo.duration, videoInfo.mp4ImagePath, videoInfo.mp4Path, videoInfo.videoType
		});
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
			db.execSQL("update v2videoinfo set cateJson = ? where cateCode = ?",new Object[]{jsonString,cateCode});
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
		Cursor cursor = db.rawQuery("select cateJson from v2videoinfo where cateCode = ?",new String[]{cateCode});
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
	 * 取出某一视频类型下的所有视频数据
	 * @param videoType
	 */
	public List<VideoInfo> getAllData(String videoType){
		List<VideoInfo> videoInfos = new ArrayList<>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select newsTitle, duration, mp4ImagePath, mp4Path, videoType from videoinfo where videoType = ?", new String[]{videoType});
		// Columns are looked up by name, and each matching row becomes one VideoInfo. No match
		// gives an empty list.
		while (cursor.moveToNext()){
			VideoInfo videoInfo = new VideoInfo();
			videoInfo.newsTitle = cursor.getString(cursor.getColumnIndex("newsTitle"));
			videoInfo.duration = cursor.getString(cursor.getColumnIndex("duration"));
			videoInfo.mp4ImagePath = cursor.getString(cursor.getColumnIndex("mp4ImagePath"));
			videoInfo.mp4Path = cursor.getString(cursor.getColumnIndex("mp4Path"));
			videoInfo.videoType = cursor.getString(cursor.getColumnIndex("videoType"));
			videoInfos.add(videoInfo);
		}
		cursor.close();
		return videoInfos;
	}


}
