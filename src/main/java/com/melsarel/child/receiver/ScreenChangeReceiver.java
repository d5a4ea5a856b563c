package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 亮屏、灭屏广播，转给已登记的监听器
 */
public class ScreenChangeReceiver extends BroadcastReceiver {

	public interface OnScreenChangeListener {
		/**
		 * @return true 表示已处理，后面的监听器不再收到
		 */
		public boolean onChanged(Context context, Intent intent);
	}

	private static List<OnScreenChangeListener> listeners = new ArrayList<OnScreenChangeListener>();

	public static synchronized void addListener(OnScreenChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		List<OnScreenChangeListener> copy;
		synchronized (ScreenChangeReceiver.class) {
			copy = new ArrayList<OnScreenChangeListener>(listeners);
		}
		for (OnScreenChangeListener listener : copy) {
			if (listener.onChanged(context, intent)) {
				break;
			}
		}
	}
}
