package com.melsarel.base.utils.download.interfaces;

/**
 * 每读到一块数据时回调本块的字节数
 */
public interface UpdateDownloadBytesInterface {

	void updateBytes(int bytes);
}
