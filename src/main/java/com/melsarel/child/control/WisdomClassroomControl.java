package com.melsarel.child.control;

import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.child.util.DownloadAppManage;

/**
 * 智慧课堂：已安装时打开，否则下载
 */
public class WisdomClassroomControl {

	public static void startOrDownload(Context context) {
		downloadAppByUrl(context, context.getString(R.string.str_wisdom_classroom_apk_url), context.getString(R.string.str_screenlock_wisdom_teach),
				ChildSystemInfo.wisdomPackageName, ChildSystemInfo.wisdomClassName);
	}

	/**
	 * 应用已安装时打开（类名为空时打开其启动界面），否则加入下载
	 */
	public static void downloadAppByUrl(Context context, String downloadUrl, String appName, String packageName, String className) {
		if (context.getPackageName().equals(packageName) || ApplicationManageUtil.checkIsIntalledByPkgName(context, packageName)) {
			if (StringUtil.isEmpty(className)) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} else {
				StartActivityUtil.startActivity(context, packageName, className);
			}
		} else {
			DownloadAppManage.downloadApp(context, downloadUrl, appName, packageName, className);
		}
	}
}
