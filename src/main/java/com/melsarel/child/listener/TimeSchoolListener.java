package com.melsarel.child.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园时间段（课程表）变化的监听器
 */
public class TimeSchoolListener {

	public interface TimeSchoolDataListener {
		public void onChanged();
	}

	private static List<TimeSchoolDataListener> listeners = new ArrayList<TimeSchoolDataListener>();

	public static void addListener(TimeSchoolDataListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(TimeSchoolDataListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 通知校园时间段已变化
	 */
	public static void notifyChanged() {
		for (TimeSchoolDataListener listener : new ArrayList<TimeSchoolDataListener>(listeners)) {
			listener.onChanged();
		}
	}
}
