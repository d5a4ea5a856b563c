package com.melsarel.library.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面资源管理：页面销毁时通知登记的监听器释放资源
 */
public class ActivityResourceManager {

	public interface OnDestroyListener {
		public void onDestroy(Activity activity);
	}

	private final List<OnDestroyListener> listeners = new ArrayList<OnDestroyListener>();

	public void registOnDestroyListener(OnDestroyListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 页面销毁时调用
	 */
	public void onDestroy(Activity activity) {
		for (OnDestroyListener listener : new ArrayList<OnDestroyListener>(listeners)) {
			listener.onDestroy(activity);
		}
		listeners.clear();
	}
}
