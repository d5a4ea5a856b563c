/*
 * Caches a returned JSON string in indexmsg for each combination of user account, role and
 * function label. insert adds a row, update rewrites the JSON of matching rows, find reads it
 * back, and delete and getCount work on the table as a whole. Every method uses the static helper,
 * so a constructor call must come first. Each method stores its database handle in the static
 * field that closeConnection closes.
 */
package com.bribetor.renrentong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribetor.renrentong.domain.IndexClasstoclassDomain;

public class IndexClsstoclassService {
	/**
	 * Both fields are static and shared by every instance. Each constructor closes and replaces the helper,
	 * and closeConnection closes whichever helper is current.
	 */
	private static DBOpenHelper DBCacheIndexTwoMessageOpenHelper;
	private static SQLiteDatabase database;
	/**
	 * 对象初始化
	 * @param context 应用上下文
	 */
    public IndexClsstoclassService(Context context){
    	if(DBCacheIndexTwoMessageOpenHelper != null){
    		DBCacheIndexTwoMessageOpenHelper.close();
    	}
    	DBCacheIndexTwoMessageOpenHelper = new DBOpenHelper(context);
    }
    
    /**
     * 添加首页二级数据
     * @param indextwomsg
     */
    public void insert(IndexClasstoclassDomain indextwomsg){
    	// A null argument is ignored. No check is made for an existing row with the same three
    	// keys, so repeated calls store duplicates that find and update then both see.
    	if(indextwomsg != null){
    		database = DBCacheIndexTwoMessageOpenHelper.getWritableDatabase();
    		database.execSQL("insert into indexmsg(useraccount,role,funcationlable,returnjsonstring) values (?,?,?,?)",
			new Object[]{indextwomsg.getUseraccount(),indextwomsg.getRole(),
    				indextwomsg.getFuncationlable(),indextwomsg.getReturnjsonstring()});
    	}
    }
    /**
     * 更新首页二级页面数据
     * @param indextwomsg
     */
    public void	update(IndexClasstoclassDomain indextwomsg){
    	if(indextwomsg != null){
    		database = DBCacheIndexTwoMessageOpenHelper.getWritableDatabase();
    		// Every row matching all three keys gets the new JSON. With no match, nothing changes
    		// and no row is added.
    		database.execSQL("update indexmsg set returnjsonstring=? where useraccount=? and role=? and funcationlable=?",
			new Object[]{indextwomsg.getReturnjsonstring(),indextwomsg.getUseraccount(),
    				indextwomsg.getRole(),indextwomsg.getFuncationlable()});
    	}
    }

    /**
     * 删除首页二级页面数据
     * @param id
     */
    public void delete(Integer id){
		database = DBCacheIndexTwoMessageOpenHelper.getWritableDatabase();
    	// A null id throws NullPointerException from toString before the statement runs.
    	database.execSQL("delete from indexmsg where indexmsgid=?",new Object[]{id.toString()});
    }
    /**
     * 查询首页二级页面数据
     * @param useraccount
     * @param role
     * @param funcationlable
     * @return
     */
    public String find(String useraccount,String role,String funcationlable){
		String returnjsonstring = null;
		database = DBCacheIndexTwoMessageOpenHelper.getReadableDatabase();
	    Cursor cursor = database.rawQuery("select * from indexmsg where useraccount=? and role=? and funcationlable=? ",
	    		new String[]{useraccount,role,funcationlable});
	    // Only the first matching row is read, and null is returned when none match.
	    if(cursor.moveToFirst()){
	    	   returnjsonstring =  cursor.getString(cursor.getColumnIndex("returnjsonstring"));
	    }
	    cursor.close();
    	return returnjsonstring;
    }
    /**
     * 获取存入的总条数
     * @return
     */
    public long getCount(){
		long data = 0;
		database = DBCacheIndexTwoMessageOpenHelper.getReadableDatabase();
    	// count(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives
    	// 0.
    	Cursor cursor = database.rawQuery("select count(*) from indexmsg", null);
    	cursor.moveToFirst();
    	data = cursor.getLong(0);
    	cursor.close();
    	return data;
    }
	    
    public static void closeConnection(){
    	if(database!=null&&database.isOpen()){
    		database.close();
    	}
    	if(DBCacheIndexTwoMessageOpenHelper != null){
    		DBCacheIndexTwoMessageOpenHelper.close();
    	}
    }
    
    
}
