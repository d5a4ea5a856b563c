package com.melsarel.base.utils.download.interfaces;

import android.content.Context;

/**
 * 下载状态对应的提示文字
 */
public interface DownloadTipInterface {

	String getDownloadTip(Context context, int state);
}
