package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化广播，转给已登记的监听器
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

	public interface OnConnectivityChangeListener {
		/**
		 * @return true 表示已处理，后面的监听器不再收到
		 */
		public boolean onConnectivityChanged(Context context, Intent intent);
	}

	private static List<OnConnectivityChangeListener> listeners = new ArrayList<OnConnectivityChangeListener>();

	public static synchronized void addConnectivityChangeListener(OnConnectivityChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeConnectivityChangeListener(OnConnectivityChangeListener listener) {
		listeners.remove(listener);
	}

	public static synchronized void clearListener() {
		listeners.clear();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		List<OnConnectivityChangeListener> copy;
		synchronized (ConnectivityChangeReceiver.class) {
			copy = new ArrayList<OnConnectivityChangeListener>(listeners);
		}
		for (OnConnectivityChangeListener listener : copy) {
			if (listener.onConnectivityChanged(context, intent)) {
				break;
			}
		}
	}
}
