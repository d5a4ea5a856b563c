package com.melsarel.base.utils.download.interfaces;

/**
 * 下载管理中的数据变化（是否还有任务）通知给登记的监听
 */
public abstract class DownloadDataChangeListener {

	private static DownloadDataChangeListener listener;

	public abstract void onDataChanged(boolean hasData);

	public static void setListener(DownloadDataChangeListener l) {
		listener = l;
	}

	public static void downloadManageDataChanged(boolean hasData) {
		if (listener != null) {
			listener.onDataChanged(hasData);
		}
	}
}
