package com.melsarel.library.util.service.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.melsarel.library.Backend;
import com.melsarel.library.receiver.SystemTimeTickReceiver;
import com.melsarel.library.receiver.TimeChangedReceiver;
import com.melsarel.library.util.LibCommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import standin.library.LibraryModule;

@RunWith(RobolectricTestRunner.class)
public class ServiceTimeDataSynchTest {
	private static final long HOUR = 3600L * 1000;
	private LibraryModule backend;
	private Application app;
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		app = RuntimeEnvironment.getApplication();
		Backend.connect(app);
	}

	@After
	public void tearDown() {
		// a time broadcast rectifies the process's time zone to the server's
		TimeZone.setDefault(zone);
	}

	@Test
	public void keepsTheServerClockAndTheTimeBroadcastsResyncIt() throws Exception {
		backend.setClockOffset(2 * HOUR);
		ServiceTimeDataSynch.getInstance().synchServiceTime(app);
		assertNear(2 * HOUR);

		// the application registered the system time receiver: a clock change resyncs and tells the listeners
		final List<String> ticks = new ArrayList<String>();
		SystemTimeTickReceiver.OnSystemTimeTickListener listener = new SystemTimeTickReceiver.OnSystemTimeTickListener() {
			@Override
			public void onTimeTick(Context context, Intent intent) {
				ticks.add(intent.getAction());
			}
		};
		SystemTimeTickReceiver.addListener(listener);
		backend.setClockOffset(3 * HOUR);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		Backend.waitFor(() -> Math.abs(offset() - 3 * HOUR) < 60000);
		assertEquals(Intent.ACTION_TIME_CHANGED, ticks.get(0));
		SystemTimeTickReceiver.removeListener(listener);

		// and the minute alarm: its listeners hear each tick, and every 36th tick resyncs the server clock
		final List<String> minutes = new ArrayList<String>();
		TimeChangedReceiver.OnTimeChangedListener minute = new TimeChangedReceiver.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(Context ctx, Intent intent) {
				minutes.add(intent.getAction());
			}
		};
		TimeChangedReceiver.addTimeChangedInterface(minute);
		backend.setClockOffset(5 * HOUR);
		for (int i = 0; i < 36; i++) {
			app.sendBroadcast(new Intent("com.pelmetia.txtw.activity.timetick"));
		}
		Backend.waitFor(() -> Math.abs(offset() - 5 * HOUR) < 60000);
		assertEquals(36, minutes.size());
		TimeChangedReceiver.removeTimeChangedInterface(minute);
	}

	private long offset() {
		return LibCommonUtil.getServiceTimeOfLocal(app).getTime() - System.currentTimeMillis();
	}

	private void assertNear(long expected) {
		assertTrue("offset " + offset(), Math.abs(offset() - expected) < 60000);
	}
}
