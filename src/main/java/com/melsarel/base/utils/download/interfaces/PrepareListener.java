package com.melsarel.base.utils.download.interfaces;

/**
 * 下载开始前的回调：已下载的百分比和文件总长度
 */
public interface PrepareListener {

	void onPreExecute(int prePercentage, long webFileLength);
}
