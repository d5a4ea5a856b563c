/*
 * Keeps a static, process-wide registry of listeners that supply a map of package names to
 * integers. onChanged() returns what the first registered listener gives, or null when none is
 * registered.
 */
package com.melsarel.app.market.lib.data.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AppDisablePackageNameListener {

	private static ArrayList<AppDisablePackageNameDataListener> listeners = new ArrayList<AppDisablePackageNameDataListener>();

	public static void addListener(AppDisablePackageNameDataListener listener) {
		// Null and already-registered listeners are ignored, so each listener appears at most
		// once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(AppDisablePackageNameDataListener listener) {
		if (listener != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public static void removeAllListener() {
		listeners.clear();
	}

	public static HashMap<String, Integer> onChanged() {

		for (Iterator<AppDisablePackageNameDataListener> iterator = listeners.iterator(); iterator
				.hasNext();) {
			AppDisablePackageNameDataListener listener = iterator.next();
			// The loop returns on its first pass, so only the earliest listener still registered
			// is asked.
			return listener.onChanged();
		}
		return null;
	}

	public static interface AppDisablePackageNameDataListener {
		public HashMap<String, Integer> onChanged();
	}

}
