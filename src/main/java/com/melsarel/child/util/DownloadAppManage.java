/*
 * Queues an app download unless one for the same URL is already recorded, then opens the download
 * manager screen and shows a toast saying which case happened.
 */
package com.melsarel.child.util;

import android.content.Context;

import com.melsarel.app.market.lib.util.DownloadUtil;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.child.R;

public class DownloadAppManage {

	/**
	 * The DAO lookup by URL decides the branch: a URL the DAO already finds only shows the manager
	 * and starts nothing. A new task saves to the package name plus ".apk", for example
	 * "com.x.y.apk".
	 */
	public static void downloadApp(Context context, String downloadUrl, String appName, String appPackageName, String className) {
		DownloadDao downloadDao = new DownloadDao(context);
		DownloadEntity downloadEntity1 = downloadDao.getDownloadEntityByUrl(downloadUrl);
		if (downloadEntity1 == null) {
			DownloadEntity downloadEntitys = new DownloadEntity();
			downloadEntitys.setUrl(downloadUrl);
			downloadEntitys.setSaveFileName(appPackageName + ".apk");
			downloadEntitys.setIsMemory(0);
			downloadEntitys.setDisplayName(appName);
			downloadEntitys.setPackageName(appPackageName);
			downloadEntitys.setAutoChooseFilePath(1);

			// The task starts with a completion listener from DownloadUtil before the manager
			// screen opens.
			DownloadTaskManager.getInstance(context).startDownloadEntitys(downloadEntitys, DownloadUtil.getDownloadFileCompleteListener(context));

			ChildCommonUtil.startActivity(context, "com.pelmetia.txtw.launcher.view.DownloadManagerActivity");
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_add_to_download_manager));
		} else {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_task_exist));
			ChildCommonUtil.startActivity(context, "com.pelmetia.txtw.launcher.view.DownloadManagerActivity");
		}
	}
}
