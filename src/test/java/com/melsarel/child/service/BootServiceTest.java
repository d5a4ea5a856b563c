package com.melsarel.child.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.control.AlarmNotifyControl;
import com.melsarel.child.control.PhoneInfoControl;
import com.melsarel.child.service.data.ParentSetDataSynch;
import com.melsarel.child.util.ChildConstantSharedPreference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.child.ChildModule;

/** At boot: the status and the boot alarm reach the parent (when the parent asked for alarms), and a changed SIM is told. */
@RunWith(RobolectricTestRunner.class)
public class BootServiceTest {
	private Application app;
	private ChildModule backend;
	private TelephonyManager phone;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend = ChildBackend.loggedIn(app);
		phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
	}

	@Test
	public void reportsTheStatusAndTheBootAlarmAndRecordsTheSim() throws Exception {
		ParentSetDataSynch.getInstance(app).synchParentSet(app);
		shadowOf(phone).setSubscriberId("460001234567890");
		Robolectric.buildService(BootService.class).create().startCommand(0, 1);
		assertEquals(TxtwService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ChildBackend.waitFor(() -> alarms(AlarmNotifyControl.ALARM_NOTIFY_BOOT) == 1
				&& "460001234567890".equals(ChildConstantSharedPreference.getImsiNum(app)) && ChildBackend.idle());
		assertEquals(1, backend.reports("/device/state/update2").size());
	}

	@Test
	public void aNewSimIsAlarmedAndAnUnknownOneIsTextedToTheService() throws Exception {
		ParentSetDataSynch.getInstance(app).synchParentSet(app);
		ChildConstantSharedPreference.setImsiNum(app, "460001234567890");
		shadowOf(phone).setSubscriberId("460009999999999");
		new PhoneInfoControl().uploadPhoneInfo2(app);
		assertEquals(1, alarms(AlarmNotifyControl.ALARM_NOTIFY_CHANGE_PHONE));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		SmsManager sms = SmsManager.getDefault();
		assertEquals("10000000002", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(shadowOf(sms).getLastSentTextMessageParams().getText().endsWith(",460009999999999\n"));
	}

	@Test
	public void noAlarmIsSentWhenTheParentTurnedAlarmsOff() throws Exception {
		ChildBackend.parent(app).put("setting", new JSONObject().put("openpush", 0).put("opensms", 0).put("openemail", 0)
				.put("locate_time", 30).put("soft_level", 1).put("age_group", 1));
		ParentSetDataSynch.getInstance(app).synchParentSet(app);
		Map<String, Object> result = new AlarmNotifyControl().uploadNewAlarmNotifyEntity(app, AlarmNotifyControl.ALARM_NOTIFY_USER_SOFT);
		assertEquals(-1, result.get("ret"));
		assertEquals(0, alarms(AlarmNotifyControl.ALARM_NOTIFY_USER_SOFT));
	}

	private int alarms(int type) throws Exception {
		int count = 0;
		List<JSONObject> sent = backend.reports("/message/warning/add");
		for (JSONObject alarm : sent) {
			count += alarm.getInt("type") == type ? 1 : 0;
		}
		return count;
	}
}
