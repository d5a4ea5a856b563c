/*
 * Listens for the green browser install action and, when it arrives, asks ChildCommonUtil to start
 * that browser or install it; any other action is ignored.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.child.util.ChildCommonUtil;

/**
 * 绿色浏览器安装广播
 */
public class InstallGreenBrowerReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		if(action.equals("com.pelmetia.txtw.activity.GREEN_BROWER_INSTALL")){
				ChildCommonUtil.startOrInstallLWBroswser(context);
		    }
	}

}
