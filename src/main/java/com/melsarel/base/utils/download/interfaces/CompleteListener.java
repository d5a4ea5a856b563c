package com.melsarel.base.utils.download.interfaces;

import com.melsarel.base.utils.download.DownloadFileState;

/**
 * 下载结束（成功或失败）的回调
 */
public interface CompleteListener {

	void onPostExecute(DownloadFileState downloadFileState);
}
