package com.melsarel.child.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.ServiceTimeDataSynch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

import standin.child.ChildModule;

@RunWith(RobolectricTestRunner.class)
public class TimeStrategyTest {

	@Test
	public void theParentsFamilyWeekLocksAndCutsNowNotifiesReportsAndIsLiftedOnTheTickAfterItsEnd() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final ChildModule backend = ChildBackend.loggedIn(app);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// 家长设置：现在起的半小时锁屏并断网
		int slot = TimeStrategy.getInstance().getTimeConvertFamilyTimeIndex(app, LibCommonUtil.getServiceTimeOfLocal(app));
		char[] week = new char[672];
		Arrays.fill(week, '1');
		week[slot] = '0';
		week[(slot + 1) % 672] = '0';
		ChildBackend.parent(app).put("family", new JSONObject().put("mode", 2).put("time_period", new String(week)).put("enabled", 1).put("time_total", "30"));

		ServiceDataSynchHelper.executeServiceDateSynch(app, false);
		ChildBackend.waitFor(() -> ChildConstantSharedPreference.getExecuteLock(app) && !backend.reports("/device/state/update2").isEmpty());

		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenLockActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue(ChildConstantSharedPreference.getExecuteDisconnect(app));
		assertFalse(wifi.isWifiEnabled());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(11025));
		JSONObject report = backend.reports("/device/state/update2").get(0);
		assertEquals(1, report.getInt("offnet"));
		assertEquals(1, report.getInt("locked"));
		assertNotNull(ChildConstantSharedPreference.getTimePeriodEndTime(app));

		// 结束时间一过，下一次时间广播重新执行：限制已过，解锁并联网
		Date end = DateTimeUtil.stringConvertDateTime(ChildConstantSharedPreference.getTimePeriodEndTime(app));
		ServiceTimeDataSynch.getInstance().setServiceTime(app, DateTimeUtil.dateConvertDateTimeString(new Date(end.getTime() + 60000)));
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		ChildBackend.waitFor(() -> !ChildConstantSharedPreference.getExecuteLock(app) && ChildBackend.idle());
		assertFalse(ChildConstantSharedPreference.getExecuteDisconnect(app));
	}
}
