package com.melsarel.app.market.lib.adapter;

import android.widget.BaseAdapter;

/**
 * 应用列表适配器基类；flag标识本适配器发出的广播，接收时据此忽略自己发出的广播
 */
public abstract class AppMarketAppAdapter extends BaseAdapter {

	public int getFlag() {
		return hashCode();
	}

	/**
	 * 解注册适配器注册的广播接收器
	 */
	public abstract void unregisterBroadCastReceiver();
}
