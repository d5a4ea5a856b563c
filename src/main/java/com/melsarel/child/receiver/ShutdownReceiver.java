package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.child.control.DeviceStatusControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 关机广播：标记需要上报关机告警，并转给已登记的监听器
 */
public class ShutdownReceiver extends BroadcastReceiver {

	public interface OnShutdownListener {
		public void onShutdown(Context context, Intent intent);
	}

	private static List<OnShutdownListener> listeners = new ArrayList<OnShutdownListener>();

	public static synchronized void addListener(OnShutdownListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 关机告警随下一次状态上报发出
		DeviceStatusControl.reportShutdown = DeviceStatusControl.REPORT_NEED;
		List<OnShutdownListener> copy;
		synchronized (ShutdownReceiver.class) {
			copy = new ArrayList<OnShutdownListener>(listeners);
		}
		for (OnShutdownListener listener : copy) {
			listener.onShutdown(context, intent);
		}
	}
}
