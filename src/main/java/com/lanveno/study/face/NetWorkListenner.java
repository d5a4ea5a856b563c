package com.lanveno.study.face;

/**
 * 网络变化的回调
 */
public interface NetWorkListenner {
	void onNetWorkChange();
}
