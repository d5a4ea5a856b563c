package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.child.util.ChildCommonUtil;

/**
 * 绿网浏览器：已安装且版本够新时打开，否则安装自带的浏览器
 */
public class BrowserControl {

	public static void startOrInstallLWBroswser(Context context) {
		ChildCommonUtil.startOrInstallLWBroswser(context);
	}
}
