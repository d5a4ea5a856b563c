package com.melsarel.app.market.lib.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.download.interfaces.UpdateDownloadBytesInterface;

/**
 * 统计移动网络（2G/3G）下载的字节数，累加到本月已用流量 download_bytes_by_3g
 */
public class UpdateDownloadBytesBy3g implements UpdateDownloadBytesInterface {

	private Context mContext;

	public UpdateDownloadBytesBy3g(Context context) {
		mContext = context.getApplicationContext();
	}

	@Override
	public synchronized void updateBytes(int bytes) {
		int downloadBytes = SharedPreferenceUtil.getInt(mContext, "app_market_config", "download_bytes_by_3g", 0);
		SharedPreferenceUtil.setIntValue(mContext, "app_market_config", "download_bytes_by_3g", downloadBytes + bytes);
	}
}
