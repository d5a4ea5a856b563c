package com.melsarel.child.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.control.AlarmNotifyControl;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.service.data.ParentSetDataSynch;
import com.melsarel.child.strategy.NetStateStrategy;
import com.melsarel.child.strategy.TimeStrategy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.child.ChildModule;

/** The receivers the guard service relies on: shutdown, connectivity and the home key. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private Application app;
	private ChildModule backend;

	private org.robolectric.android.controller.ServiceController<TxtwService> guard;

	@After
	public void tearDown() throws Exception {
		ChildBackend.waitFor(ChildBackend::idle);
		guard.destroy();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend = ChildBackend.loggedIn(app);
		guard = Robolectric.buildService(TxtwService.class).create();
	}

	@Test
	public void shutdownReportsTheStatusAndTheShutdownAlarm() throws Exception {
		ParentSetDataSynch.getInstance(app).synchParentSet(app);
		app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		ChildBackend.waitFor(() -> !backend.reports("/message/warning/add").isEmpty());
		JSONObject alarm = backend.reports("/message/warning/add").get(0);
		assertEquals(AlarmNotifyControl.ALARM_NOTIFY_SHUTDOWN, alarm.getInt("type"));
		assertEquals(1, backend.reports("/device/state/update2").size());
	}

	@Test
	public void whileCutOffAReconnectedWifiIsCutAgainUnlessATaskHoldsTheNetwork() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		NetStateStrategy.getInstance().executeTimePeriodStrategy(app, TimeStrategy.PROTECT_MODE_DISCONNECT);
		assertFalse(wifi.isWifiEnabled());
		wifi.setWifiEnabled(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wifi.isWifiEnabled());

		NetStateStrategy.executeSynch = true;
		wifi.setWifiEnabled(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wifi.isWifiEnabled());
		NetStateStrategy.executeSynch = false;

		NetStateStrategy.getInstance().executeTimePeriodStrategy(app, TimeStrategy.PROTECT_MODE_CONNECT);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void theHomeKeyGoesToTheChildDesk() {
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.pelmetia.txtw.activity.Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
