/*
 * Receives the broadcasts that report results of app install, uninstall and lock-mode operations
 * and reacts to them. onReceive compares the intent action against four of the declared action
 * strings. Install and delete completions either go to LibCommonUtil or show a success toast,
 * depending on whether a package name came back. The two mode-result actions only print the
 * reported value. The other declared action constants match no branch, so those broadcasts are
 * ignored here.
 */
package com.melsarel.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.R;
import com.melsarel.library.util.LibCommonUtil;

/**
* lw接口广播
* installAppAction 安装应用广播
* installAppCompleteAction 安装应用完成广播
* deleteAppAction 卸载应用广播
* deleteAppCompleteAction 卸载应用完成广播
* forceStopAppAction 强制停止应用广播
* lockAction 获得当前LwMode“手机系统”、“卸载应用”、“恢复出厂”、“安全模式”、“仿真安装”、“应用商店”的屏蔽数值广播
* unLockAction 屏蔽模版 白名单模式 中用户添加自定义应用广播
* lwEnableModeAction 开启某个功能
* lwDisableModeAction 关闭某个功能
* lwModeResultAction 通过热键的方式来获得屏蔽数值的广播
* componentAction 开启或关闭某个组件
* componentResultAction 获得某个组件开启或禁用数值的广播
*/
public class LwMachineReceive extends BroadcastReceiver{
          public static final String installAppAction = "com.melsarel.library.receiver.packageInstalled";
	public static final String installAppCompleteAction = "com.melsarel.library.receiver.packageInstalled.complete";
    
	public static final String deleteAppAction = "com.melsarel.library.receiver.packageDelete";
	public static final String deleteAppCompleteAction = "com.melsarel.library.receiver.packageDelete.complete";
    
	public static final String forceStopAppAction = "com.melsarel.library.receiver.forceStopApp";
	
	public static final String lockAction = "com.melsarel.library.receiver.lock";
	public static final String lockResultAction = "com.melsarel.library.receiver.lock.result";
	
	public static final String unLockAction = "com.melsarel.library.receiver.unlock";
	
	public static final String lwEnableModeAction = "com.melsarel.library.receiver.lw_enable_mode";
	public static final String lwDisableModeAction = "com.melsarel.library.receiver.lw_disable_mode";
	public static final String lwModeResultAction = "com.melsarel.library.receiver.lw_mode_result";
	
	public static final String componentAction = "com.melsarel.library.receiver.component";
	public static final String componentResultAction = "com.melsarel.library.receiver.component_result";
	
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(installAppCompleteAction)) {
        	String packageName = intent.getStringExtra("packageName");
        	String returnCode = intent.getStringExtra("returnCode");
        	String apkFilePath = intent.getStringExtra("apkFilePath");
        	// An empty packageName is taken as a failed install, and the APK at apkFilePath is
        	// handed to LibCommonUtil.installPackageByApkFile; any non-empty name counts as
        	// success.
        	if(StringUtil.isEmpty(packageName)){
        		LibCommonUtil.installPackageByApkFile(context, apkFilePath);
        	}else{
        		ToastUtil.ToastLengthLong(context, context.getString(R.string.str_install_sucess));
        	}
        	// returnCode is only logged; it does not affect which branch ran.
        	System.out.println(" packageName---" + packageName + " returnCode---" + returnCode);
		}else if(intent.getAction().equals(deleteAppCompleteAction)){
			String packageName = intent.getStringExtra("packageName");
		    String returnCode = intent.getStringExtra("returnCode");
		    // Same split as the install branch, keyed only on packageName: an empty value goes to
		    // LibCommonUtil.unInstallPackageByApkFile as is, and a non-empty one shows the
		    // uninstall toast.
		    if(StringUtil.isEmpty(packageName)){
		    	LibCommonUtil.unInstallPackageByApkFile(context, packageName);
        	}else{
        		ToastUtil.ToastLengthLong(context, context.getString(R.string.str_unInstall_sucess));
        	}
        	System.out.println(" packageName---" + packageName + " returnCode---" + returnCode);
		}else if(intent.getAction().equals(lockResultAction)){
			// A missing extra also reads as -1.
			int lwModeCurrentValue = intent.getIntExtra("GetLwMode", -1);//0-不屏蔽或不禁用， 1-屏蔽or禁用，-1-未做设置,2-还原初始值
			System.out.println(" lwModeCurrentValue---" + lwModeCurrentValue);
		}else if(intent.getAction().equals(lwModeResultAction)){
			// Reads the GetBackAndHomeKey extra, defaulting to -1 when absent, and only logs it.
			int homekeyCurrentValue = intent.getIntExtra("GetBackAndHomeKey", -1);
			System.out.println(" homekeyCurrentValue---" + homekeyCurrentValue);
		}
    }
    
}
