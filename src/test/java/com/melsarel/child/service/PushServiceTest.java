package com.melsarel.child.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.child.ChildBackend;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibCommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.child.ChildModule;

import com.melsarel.library.data.listener.PushReceiverListener;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** One-key commands reach the phone as a push message and take effect at once. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	@Test
	public void oneKeyLockAndCutOffThenUnlockAndConnect() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		ChildModule backend = ChildBackend.loggedIn(app);
		// the screens that listen for pushes (the class questions) hear each message's type
		final List<String> heard = new ArrayList<String>();
		PushReceiverListener.PushReceiverDataListener screen = new PushReceiverListener.PushReceiverDataListener() {
			@Override
			public void onReceived(String messageType) {
				heard.add(messageType);
			}
		};
		PushReceiverListener.addListener(screen);
		// a device refuses network on the main thread: note each request made there
		final ProxySelector proxies = ProxySelector.getDefault();
		final Thread main = Thread.currentThread();
		final List<URI> onMain = new ArrayList<URI>();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Thread.currentThread() == main) {
					onMain.add(uri);
				}
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
		try {
			send(backend, "lock", "disconnect");
			PushService.pullMessages(app);
			ChildBackend.waitFor(() -> ChildConstantSharedPreference.getExecuteLock(app) && ChildConstantSharedPreference.getExecuteDisconnect(app));
		} finally {
			ProxySelector.setDefault(proxies);
		}
		PushReceiverListener.removeListener(screen);
		assertTrue(heard.contains("onekey"));
		assertEquals("[]", onMain.toString());

		send(backend, "unlock", "connect");
		PushService.pullMessages(app);
		ChildBackend.waitFor(() -> !ChildConstantSharedPreference.getExecuteLock(app));
		assertFalse(ChildConstantSharedPreference.getExecuteDisconnect(app));
		assertTrue(ChildBackend.parent(app).getJSONArray("commands").length() == 0);
	}

	private static void send(ChildModule backend, String... commands) throws Exception {
		String now = DateTimeUtil.dateConvertDateTimeString(LibCommonUtil.getServiceTimeOfLocal(RuntimeEnvironment.getApplication()));
		JSONArray list = new JSONArray();
		for (String command : commands) {
			list.put(new JSONObject().put("content", command).put("update_time", now));
		}
		ChildBackend.parent(RuntimeEnvironment.getApplication()).put("commands", list);
		ChildBackend.parent(RuntimeEnvironment.getApplication()).put("push", new JSONArray().put(new JSONObject().put("type", "onekey")));
	}
}
