package com.melsarel.library.data.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息监听：页面登记后收到对应类型的推送
 */
public class PushReceiverListener {

	public interface PushReceiverDataListener {
		public void onReceived(String messageType);
	}

	private static final List<PushReceiverDataListener> listeners = new ArrayList<PushReceiverDataListener>();

	public static synchronized void addListener(PushReceiverDataListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeListener(PushReceiverDataListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 收到推送时由推送处理者调用
	 */
	public static synchronized void notifyReceived(String messageType) {
		for (PushReceiverDataListener listener : new ArrayList<PushReceiverDataListener>(listeners)) {
			listener.onReceived(messageType);
		}
	}
}
