/*
 * Process-wide singleton that guards a scan of installed applications. startReadingApplications
 * calls LauncherModel.readSysApplications unless a scan is running or the stored loading state is
 * already 3. readingApplicationsComplete is the matching end call: it stores 3 on success, and on
 * failure it clears the flag and starts again. Both methods synchronize on the single instance,
 * and isReading is their shared in-progress flag.
 */
package com.pelmetia.txtw.launcher.control;

import android.content.Context;

import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;

public class AllApplicationControl {
	
	private static AllApplicationControl control;
	
	private final static String TAG = "AllApplicationControl";
	
	/**
	 * This is set just before a scan starts and cleared in readingApplicationsComplete; while it
	 * is true, further start calls do nothing.
	 */
	public boolean isReading = false;
	
	private AllApplicationControl(){}
	
	public static synchronized AllApplicationControl getInstance(){
		
		if(control == null){
			
			control = new AllApplicationControl();
		}
		
		return control;
	}
	
	public synchronized void startReadingApplications(Context ctx){
		
		if(!isReading){
			
			int state = LauncherConstantSharedPreference.getAppIsLoading(ctx);
			
			Log.i(TAG, "抽屉软件初始化扫描   ： " + state);
			
			FileUtil.FileLogUtil.writeLogtoSdcard("software", "抽屉软件初始化扫描   ： " + state);
			
			// 3 marks the application list as fully loaded
			if(state != 3){
				
				isReading = true;
				
				FileUtil.FileLogUtil.writeLogtoSdcard("fillDataSet", "startReadingApplications");
				new LauncherModel().readSysApplications(ctx);
				
			}
			
		}
	}
	
	public synchronized void readingApplicationsComplete(Context ctx, Boolean result){
		
		// A null result counts as failure.
		if(result != null && result){
			
			Log.i(TAG, "抽屉软件初始化成功");
			
			FileUtil.FileLogUtil.writeLogtoSdcard("software", "抽屉软件初始化成功");
			
			LauncherConstantSharedPreference.setAppIsLoading(ctx, 3);
			
			isReading = false;
			
		} else {
			
			Log.i(TAG, "抽屉软件初始化失败");
			
			FileUtil.FileLogUtil.writeLogtoSdcard("software", "抽屉软件初始化失败");
			
			isReading = false;
			
			// Because isReading was cleared just above, this call passes its guard, so each failed
			// scan immediately starts another.
			startReadingApplications(ctx);
		}
		
	}
}
