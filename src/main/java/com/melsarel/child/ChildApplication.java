/*
 * Application entry for the child app: on create it stores itself in a static field for
 * getChildApplication, starts the Baidu map manager and registers a receiver for connectivity
 * changes used by version upgrade checks. Map start-up failures and SDK callbacks are written to a
 * log file rather than thrown, and onTerminate shuts down the file logger and unregisters that
 * receiver.
 */
package com.melsarel.child;

import android.content.Context;
import android.content.IntentFilter;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.library.LibApplication;
import com.melsarel.library.version.upgrade.VersionUpgradeNetReceiver;

public class ChildApplication extends LibApplication{
	
	private static final String FILE_BAIDU_MAP = "baidu_map";
	
	private static ChildApplication childApplication;
	
	private BMapManager mBMapManager = null;
	
	// 授权Key
	private boolean isKeyRight = true;
	
	private VersionUpgradeNetReceiver versionUpgradeNetReceiver;
	
	@Override
	public void onCreate() {
		super.onCreate();
		childApplication = this;
		initEngineManager(this);
		addNetworkChangeOfVersionUpgrade();
		
	}
		
	/**
	 * Creates the manager only once; both Exception and Error are caught so a map failure does not
	 * stop start-up. If the constructor throws, the field stays null and getBMapManager tries
	 * again, but a false from init leaves it set and there is no retry.
	 */
	public void initEngineManager(Context context) {
        try {
        	if (mBMapManager == null) {
	            mBMapManager = new BMapManager(context);
	            
	            boolean state = mBMapManager.init(context.getResources().getString(R.string.str_child_baidumap_key), new CustomMKGeneralListener());
	            if(!state){
	            	FileUtil.FileLogUtil.writeLogtoSdcard(FILE_BAIDU_MAP, "初始化错误", true);
	            }
            }
		} catch (Exception e) {
			FileUtil.FileLogUtil.writeLogtoSdcard(FILE_BAIDU_MAP, "初始化异常:"+e.toString(), true);
		}  catch (Error e) {
			FileUtil.FileLogUtil.writeLogtoSdcard(FILE_BAIDU_MAP, "初始化error:"+e.toString(), true);
		}
    }
	
	 public BMapManager getBMapManager()
	 {
		if (mBMapManager == null) {
			initEngineManager(this);
		}
	    return mBMapManager;
	 }
	 
	 public boolean getBMapKeyRight(){
	    return isKeyRight;
	 }
	
	/**
	 * 获取Context
	 * @return
	 */
	public static ChildApplication getChildApplication(){
		return childApplication;
	}
	
	
	@Override
	public void onTerminate() {
		try {
			FileUtil.FileLogUtil.getInstant().shutdownAndAwaitTermination();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs in finally so the receiver is unregistered even when the logger shutdown
			// throws.
			if(versionUpgradeNetReceiver!=null){
				//取消检查版本升级广播
				unregisterReceiver(versionUpgradeNetReceiver);
			}
			super.onTerminate();
		}
	}
	
	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	private class CustomMKGeneralListener implements MKGeneralListener {
		
		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {
				FileUtil.FileLogUtil.writeLogtoSdcard(FILE_BAIDU_MAP, "您的网络出错", true);
            }
            else if (iError == 3) {
            	FileUtil.FileLogUtil.writeLogtoSdcard(FILE_BAIDU_MAP, "输入正确的检索条件", true);
            }
        }
		/**
		 * Any code other than 300 sets isKeyRight back to true, and the flag starts true, so
		 * getBMapKeyRight reports true until a rejection arrives.
		 */
		@Override
		public void onGetPermissionState(int iError) {
            //300 表示key验证未通过
            if (iError == 300) {
            	//授权Key错误：
            	FileUtil.FileLogUtil.writeLogtoSdcard(FILE_BAIDU_MAP, "请在 DemoApplication.java文件输入正确的授权Key", true);
                isKeyRight = false;
            }else{
            	isKeyRight = true;
            }
        }
    }
	
	/**
	 * 添加网络监听
	 */
	private void addNetworkChangeOfVersionUpgrade(){
		versionUpgradeNetReceiver = new VersionUpgradeNetReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(versionUpgradeNetReceiver, filter);
	}
}
