package com.melsarel.child.listener;

import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用审核状态变化的监听器
 */
public class SoftAuditListener {

	public interface SoftAuditChangedListener {
		public void onChanged(ArrayList<ApplicationInfo> list);
	}

	private static List<SoftAuditChangedListener> listeners = new ArrayList<SoftAuditChangedListener>();

	public static void addListener(SoftAuditChangedListener listener) {
		listeners.add(listener);
	}

	public static void removeAllListener() {
		listeners.clear();
	}

	/**
	 * 通知审核状态改变的应用
	 */
	public static void notifyChanged(ArrayList<ApplicationInfo> list) {
		for (SoftAuditChangedListener listener : new ArrayList<SoftAuditChangedListener>(listeners)) {
			listener.onChanged(list);
		}
	}
}
