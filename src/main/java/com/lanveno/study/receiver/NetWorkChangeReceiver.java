package com.lanveno.study.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanveno.study.face.NetWorkListenner;
import com.lanveno.study.utils.StudySystemInfo;

/**
 * 网络连接变化时通知监听器（在界面中动态注册）
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

	private NetWorkListenner mNetWorkListenner;

	public NetWorkChangeReceiver(Context context) {
	}

	public void setNetWorkListenner(NetWorkListenner netWorkListenner) {
		this.mNetWorkListenner = netWorkListenner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (StudySystemInfo.CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction()) && mNetWorkListenner != null) {
			mNetWorkListenner.onNetWorkChange();
		}
	}
}
