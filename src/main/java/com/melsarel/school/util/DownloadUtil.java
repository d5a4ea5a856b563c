/*
 * Builds a download task for an attachment and hands it to the DownloadTaskManager instance for
 * the context, which reports back to the given completion listener.
 */
package com.melsarel.school.util;

import android.content.Context;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.school.R;

/**
 * @附件下载工具类
 */
public class DownloadUtil {
	/** 上下文 */
	Context mContext;
	
	public DownloadUtil(Context context){
		mContext = context;
	}
	
	/**
	 * @发送下载请求
	 */
	public static void startDownloadAttachFile(Context context,String fileURL,String RootPath,String tempName,CompleteListener fileCompleteListener){
		// The display name is derived from the save name through SchoolCommonUtils, and task type
		// 0 is passed unchanged. The toast appears when the task is queued, not when it finishes.
		DownloadEntity entity = new DownloadEntity();
		entity.setUrl(fileURL);
		entity.setSaveFileName(tempName);
		entity.setSaveDirPath(RootPath);
		entity.setDisplayName(SchoolCommonUtils.getDisplayNameFromSaveName(tempName));
		entity.setTaskType(0);
		ToastUtil.ToastLengthLong(context, context.getString(R.string.str_add_to_download));
		DownloadTaskManager downloadTaskManager = DownloadTaskManager.getInstance(context);
		downloadTaskManager.startDownloadEntitys(entity, fileCompleteListener);
	}
	
}
