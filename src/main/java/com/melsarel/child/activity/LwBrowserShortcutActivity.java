/*
 * Opens or installs a browser through a shared utility, then calls the application's exit routine.
 * The launch comes before the exit call.
 */
package com.melsarel.child.activity;

import android.os.Bundle;

import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.LibApplication;

/**
 * 一键联网快捷方式
 */
public class LwBrowserShortcutActivity extends ChildBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChildCommonUtil.startOrInstallLWBroswser(this);
		//启动一键联网之前，清除之前的activity
		LibApplication.getInstance().exit();
	}
}
