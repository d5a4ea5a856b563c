package com.melsarel.child.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.service.TxtwService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.child.ChildModule;

/** The device status report: only the latest status is kept, and a failed one is retried three times, ten minutes apart. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusControlTest {
	private Application app;
	private ChildModule backend;

	private org.robolectric.android.controller.ServiceController<TxtwService> guard;

	@After
	public void tearDown() {
		guard.destroy();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend = ChildBackend.loggedIn(app);
		guard = Robolectric.buildService(TxtwService.class).create();
	}

	@Test
	public void offlineOnlyTheLatestStatusIsSentWhenTheNetworkReturns() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		DeviceStatusControl.addReportStatusTask(app, DeviceStatusControl.getDeviceStatusEntity(0, 1, 1), "test");
		DeviceStatusControl.addReportStatusTask(app, DeviceStatusControl.getDeviceStatusEntity(0, 0, 0), "test");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(backend.reports("/device/state/update2").isEmpty());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ChildBackend.waitFor(() -> !backend.reports("/device/state/update2").isEmpty() && ChildBackend.idle());
		assertEquals(1, backend.reports("/device/state/update2").size());
		assertEquals(0, backend.reports("/device/state/update2").get(0).getInt("screen"));
	}

	@Test
	public void aShutdownReportsTheScreenOffInChildMode() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		ChildBackend.waitFor(() -> !backend.reports("/device/state/update2").isEmpty() && ChildBackend.idle());
		assertEquals(DeviceStatusControl.DEVICE_STATUS_SCREEN_OFF, backend.reports("/device/state/update2").get(0).getInt("screen"));
		assertEquals(DeviceStatusControl.DEVICE_STATUS_MODE_CHILD, backend.reports("/device/state/update2").get(0).getInt("mode"));
	}

	@Test
	public void aRefusedReportIsRetriedThreeTimesInAll() throws Exception {
		ChildBackend.parent(app).put("refuse_reports", true);
		DeviceStatusControl.addReportStatusTask(app, DeviceStatusControl.getDeviceStatusEntity(0, 1, 1), "test");
		for (int attempt = 1; attempt <= 3; attempt++) {
			final int expected = attempt;
			// 失败已记下（重试已排好）再让时间过去十分钟
			ChildBackend.waitFor(() -> backend.reports("/device/state/update2").size() == expected
					&& DeviceStatusControl.report_fail_time == expected);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, backend.reports("/device/state/update2").size());
	}
}
