/*
 * Keeps the video watch history in videohistory, newest first. insert first removes any earlier
 * row with the same videoId and then adds the video, so a rewatched video moves to the top.
 * getVideoHistoryList turns every row from queryTheCursor into a V2VideoInfo. The methods leave
 * the database open until closeDB.
 */
package com.bribetor.renrentong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribetor.renrentong.entity.V2VideoInfo;

import java.util.ArrayList;

public class V2VideoHistorySQLiteService {
private DBOpenHelper dbOpenHelper;
	
	public V2VideoHistorySQLiteService(Context context){
		dbOpenHelper = new DBOpenHelper(context);
	}
	/**
	 * 根据id查询总条数，有且仅有一条
	 * @param videoId
	 * @return
	 */
	public long getCountTotal(String videoId){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// One row always comes back, holding the number of history rows for this id.
		Cursor cursor = db.query("videohistory", new String[]{"count(videoId)"}, "videoId=?", new String[]{videoId}, null, null, null);
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		return result;
	}
	
	/**
	 * 向SQLite数据库中添加数据之前判断是否之前已经添加过,videoId为空则报错
	 * @param video
	 */
	public void insert(V2VideoInfo video) throws Exception {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//判断数据库中是否有重复的videoId,如果有删除重复的videoId插入新的videoId
		ArrayList<V2VideoInfo> tmpvideoList = getVideoHistoryList();
		if (tmpvideoList != null && tmpvideoList.size() > 0) {
			
			for (V2VideoInfo tmpvideo : tmpvideoList) {
				if (tmpvideo.getVideoId().equals(video.getVideoId())) {
					delete(video);
					break;
				}
			}
		}
		// A null or empty id throws a plain Exception before the new row is written.
		if (video.getVideoId() == null || video.getVideoId().equals("")) {
			throw new Exception();
		}

		// The new row gets a higher autoincrement id than any before it. For example, with rows 1
		// (A) and 2 (B), inserting A deletes row 1 and adds row 3, and the list then reads A, B.
		db.execSQL("insert into videohistory(videoId, videoName, videoLength, videoPlayCount, videoPicPath, videoPath) values(?,?,?,?,?,?)",
				new Object[]{video.getVideoId(),video.getVideoName(),video.getVideoLength(),video.getVideoPlayCount(),
						video.getVideoPicPath(),video.getVideoPath()});
	}
	
	
	/**
	 * 删除已有的记录
	 * @param video
	 */
	public void delete(V2VideoInfo video){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("DELETE FROM videohistory WHERE videoId = ?", new String[]{video.getVideoId()});
	}
	
	/**
	 * 取出所有历史记录数据库缓存
	 * @return
	 */
	public ArrayList<V2VideoInfo> getVideoHistoryList(){
		ArrayList<V2VideoInfo> VideoHistoryList = new ArrayList<V2VideoInfo>();
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			V2VideoInfo video = new V2VideoInfo();
			video.setVideoId(c.getString(c.getColumnIndex("videoId")));
			video.setVideoName(c.getString(c.getColumnIndex("videoName")));
			video.setVideoLength(c.getString(c.getColumnIndex("videoLength")));
			video.setVideoPath(c.getString(c.getColumnIndex("videoPath")));
			video.setVideoPicPath(c.getString(c.getColumnIndex("videoPicPath")));
			video.setVideoPlayCount(c.getString(c.getColumnIndex("videoPlayCount")));
			VideoHistoryList.add(video);
		}
		c.close();
		return VideoHistoryList;
	}
	
	/**
	 * 查询数据库中所有的历史记录，并返回cursor
	 * @return Cursor
	 */
	public Cursor queryTheCursor(){
		// Sorting by descending id puts the latest insert first. The cursor stays open for the
		// caller to close.
		Cursor c = dbOpenHelper.getWritableDatabase().rawQuery("SELECT * FROM videohistory ORDER BY id DESC", null);
		return c;
	}
	
	/**
	 * 关闭SQLite数据库
	 */
	public void closeDB() {
		dbOpenHelper.close();
	}
	
	/**
	 * 清空数据库中的所有历史记录
	 */
	public void deleteAll() {
		// A null where clause clears every row.
		dbOpenHelper.getWritableDatabase().delete("videohistory", null, null);
	}
	
	
	public DBOpenHelper getDbOpenHelper() {
		return dbOpenHelper;
	}
	public void setDbOpenHelper(DBOpenHelper dbOpenHelper) {
		this.dbOpenHelper = dbOpenHelper;
	}
	
	
}
