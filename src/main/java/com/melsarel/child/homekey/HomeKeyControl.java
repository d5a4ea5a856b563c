/*
 * Builds and starts a HomeWatcher whose listener reacts to short and long Home presses, and on one
 * listed device model also starts a background broadcast loop. A short press picks a destination
 * from the custom-machine check, the stored desk state and the login flag. A long press, when a
 * user is logged in, starts a thread that calls HomeWatcher.sendGlobalactionsBroadcast every 10
 * ms. The watcher is returned already started, so the caller holds the only reference to it.
 */
package com.melsarel.child.homekey;

import android.content.Context;

import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

/**
 * @Title: HomeKeyControl.java
 * @Package com.melsarel.child.homekey
 * @Description: 实现对HOME键的禁止长按
 */

public class HomeKeyControl {
	/**
	 *  
	* @Description: 重写HOME的监听事件，主要为了让长按home键跳转系统的后台运行切换
	* @param context
	* @return HomeWatcher    已启动监听的HomeWatcher
	 */
	public HomeWatcher disableLongHomeKeyListener(final Context context){
		// The listener is attached before startWatch is called at the end of the setup.
		HomeWatcher mHomeWatcher = new HomeWatcher(context);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			public void onHomePressed() {
				// Custom machines always go to the child desk, whether or not a user is logged in.
				if( CustomMachineUtil.isCustomMachine(context) ){
					ChildCommonUtil.childGoToDesk(context);
				}else{
					// A desk state of 1 goes to the child desk only for a logged-in user; a
					// logged-out user gets no action at all. Any other value, such as 0, opens the
					// native desk instead.
					if( OemConstantSharedPreference.getHaveDeskSate(context) == 1 ){
						if( ChildConstantSharedPreference.getUserIsLogin(context) ){
							ChildCommonUtil.childGoToDesk(context);
						}
					}else{
						ChildCommonUtil.startNativeDesk(context);
					}
				}
			}
			
			public void onHomeLongPressed() {
				System.out.println("mHomeWatcher onHomeLongPressed");
				// The loop sleeps, so it runs on its own thread and the callback returns at once.
				new Thread() {  
			        @Override  
			        public void run() {  
			        	// Login is checked once, when the thread starts, and not on each
			        	// iteration.
			        	if( ChildConstantSharedPreference.getUserIsLogin(context) ){
			        		// 2000 iterations of a 10 ms sleep keep broadcasting for about 20
			        		// seconds, plus the time each call takes.
			        		for (int i = 0; i < 2000; i++) {
								try {	//单击事件循环广播，为了禁止系统手机跳转到系统后台进程，核心原理是让手机表现是在关机界面
									sleep(10);
									HomeWatcher.sendGlobalactionsBroadcast(context);
								} catch (InterruptedException e) {
									e.printStackTrace();
									// An interrupt ends the loop early instead of resuming the
									// sleeps.
									break;
								}
							}
			        	}
			        }  
				}.start();
			}
		});
		mHomeWatcher.startWatch();
		
		//判断是否为特殊机型
		boolean isDisableLongHomeKeyModels = Models.isModel(new String[]{"SCH-I9308"});
		if(isDisableLongHomeKeyModels){
			disableLongChickHomeKeyTask(mHomeWatcher,context);
		}
		return mHomeWatcher;
	}
	
	/**
	 * 
	* @Description: 特殊机型循环发送发送广播，防止有手机系统启动长按HOME跳转得到后台运行切换
	* @param mHomeWatcher
	* @param context
	* @return void    返回类型
	 */
	private void disableLongChickHomeKeyTask(final HomeWatcher mHomeWatcher,final Context context){
		// The loop checks TxtwService.txtwServiceIsExit before each 3 s sleep, so once the flag is
		// set at most one more broadcast is sent. Any exception, interruption included, ends the
		// thread.
		new Thread() {  
	        @Override  
	        public void run() {
	        	try { 
					while( !TxtwService.txtwServiceIsExit ) {
						sleep(3000);
						HomeWatcher.sendGlobalactionsBroadcast(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }  
		}.start();
	}
	
	
	
}
