/*
 * Fetches the list of apps to show on the lock screen for the stored OEM type. When the server's
 * list string or item count differs from the local copy, it sends an update broadcast, rewrites
 * the local table and saves the new string. syncScreenLockShowApp then has ScreenLockControl
 * rebuild its allow-lists from that table.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.dao.ScreenLockShowAppDao;
import com.melsarel.child.entity.ScreenLockShowAppEntity;
import com.melsarel.child.factory.ScreenLockShowAppFactory;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.Map;

/**
 * 锁屏下显示的应用控制类
 * 
 */
public class ScreenLockShowAppControl {
	
	/** 0:本应用以外页面 **/
    public static final int SCREEN_LOCK_SHOW_APP_NOT_SYS = 0;
    
    /** 1:本应用系统应用 **/
    public static final int SCREEN_LOCK_SHOW_APP_SYS = 1;
	
	/**
	 * 返回的应用及其它信息
	 * 
	 * @param context
	 * @return
	 */
	public Map<String, Object> getScreenLockShowApp( Context context ){
		Map<String, Object> resultMap = new ScreenLockShowAppFactory().getScreenLockShowApp( context, OemConstantSharedPreference.getOemType( context )  );
		boolean isSuccess = RetStatus.isAccessServiceSucess( resultMap );
		if( isSuccess ){
			@SuppressWarnings("unchecked")
			ArrayList< ScreenLockShowAppEntity > list = (ArrayList<ScreenLockShowAppEntity>)resultMap.get( "list" );
			if( list == null ){
				return null;
			}
			String listString = (String)resultMap.get( "list_string" );
			ScreenLockShowAppDao dao = new ScreenLockShowAppDao( context );
			// With an empty list_string, the local table and saved string stay as they are, but
			// the result map is still returned.
			if( !StringUtil.isEmpty( listString ) ){
				String localString = ChildConstantSharedPreference.getScreenLockShowApp( context );
				int localCount =dao.getAllCount();
				// 数据不变，不处理
				if( listString.equals( localString ) && localCount == list.size() ){
					return null;
				}
				
				// The broadcast goes out before the table is rewritten, and the stored string is
				// saved after the rows are.
				StartActivityUtil.sendBroadcast( context, "com.pelmetia.txtw.screen_lock.show_app" );	//发送广播，提醒应用更新
				try {
					dao.clear();
					dao.addAll( list );
					ChildConstantSharedPreference.setScreenLockShowApp( context, listString );
				} catch (Exception e2) {
					e2.printStackTrace();
					// The failure is rethrown so the caller sees it. syncScreenLockShowApp catches
					// it and returns null.
					throw new RuntimeException( e2 );
				}
			}
			return resultMap;
		}
		return null;
	}
	
	/* 同步锁屏显示应用列表 
	 */
	public Map<String, Object> syncScreenLockShowApp(final Context context) {
		Map<String, Object> resultMap = null;
		try {
			resultMap = this.getScreenLockShowApp(context);
			// Runs whenever the fetch does not throw, including when it returns null because
			// nothing changed, so the allow-lists are reloaded from whatever the table holds.
			ScreenLockControl.addScreenLockShowApp(context);
		} catch (Exception e1) {
			e1.printStackTrace();
			resultMap = null;
		}
		return resultMap;
	}
}
