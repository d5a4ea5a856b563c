package com.melsarel.base.utils.download.interfaces;

/**
 * 下载进度回调，返回false时不再通知该监听
 */
public interface ProgressUpateListener {

	boolean onProgressUpdate(int percentage, long bytePerSecond);
}
