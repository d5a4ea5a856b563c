package com.melsarel.child.activity;

import android.content.Context;

import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.homekey.HomeWatcher;
import com.melsarel.child.util.ChildCommonUtil;

import java.util.concurrent.ScheduledFuture;

/**
 * 锁机界面基类
 */
public class ScreenLockBaseActivity extends ChildBaseActivity {

	public static boolean isDisableStatusBar = true;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Repeats the call ten times, 200 ms apart, about two seconds, on every focus change,
		// gained or lost.
		new Thread(){
			public void run() {
			    for(int i = 0;i<10;i++){
				    ChildCommonUtil.disableStatusBar(ScreenLockBaseActivity.this);
				    try {
					    sleep(200);
				    } catch (InterruptedException e) {
					    e.printStackTrace();
				    }
			    }
			}
		}.start();
		// Only a focus loss sends the HomeWatcher broadcast. The thread above runs either way.
		if (hasFocus == false) {
			HomeWatcher.sendGlobalactionsBroadcast(this);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	private static ScheduledFuture<?> disableHomeKeyScheduled;
	@Override
	public void onAttachedToWindow() {
		// 锁屏（keyguard）窗口类型
		this.getWindow().setType(2004);
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != disableHomeKeyScheduled){
			disableHomeKeyScheduled.cancel(true);
		}
	}
	
	public void disableStatusBar(){
		isDisableStatusBar = true;
		startDisableStatusBarThread(ScreenLockBaseActivity.this);
	}
	
	public static void startDisableStatusBarThread(final Context context){
		new Thread(){
			public void run() {
				// Runs until isDisableStatusBar is set to false. Each disableStatusBar call starts
				// another thread, and all of them share this static flag, so one reset stops them
				// all.
				while(isDisableStatusBar){
				    ChildCommonUtil.disableStatusBar(context);
				    try {
					    sleep(200);
				    } catch (InterruptedException e) {
					    e.printStackTrace();
				    }
				}
			}
		}.start();
	}

}
