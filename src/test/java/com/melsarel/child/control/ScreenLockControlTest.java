package com.melsarel.child.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.dao.FamilyNumberDao;
import com.melsarel.child.service.data.FamilyNumberTimeDataSynch;
import com.melsarel.child.service.data.FamilyPhoneNumDataSynch;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.service.data.ServiceTimeDataSynch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The call filter while the screen is locked: emergency, family and bound numbers pass, school numbers only in their windows. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockControlTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		FamilyPhoneNumDataSynch.getInstance().synchFamilyPhoneNumber(app, null);
		FamilyNumberTimeDataSynch.getInstance().synchFamilyNumberTime(app, null);
		ChildConstantSharedPreference.setExecuteLock(app, true);
		Robolectric.buildActivity(ScreenLockActivity.class).setup();
	}

	@Test
	public void schoolNumbersPassOnlyInsideTheirWindowFamilyAndEmergencyAlways() {
		ServiceTimeDataSynch.getInstance().setServiceTime(app, "2026-03-02 12:30:00");	// 周一，学校号码可通话
		assertEquals("13800000002", dial("13800000002"));
		assertEquals("13800000001", dial("13800000001"));
		assertEquals("110", dial("110"));
		assertNull(dial("13900000000"));

		ServiceTimeDataSynch.getInstance().setServiceTime(app, "2026-03-02 14:00:00");
		assertNull(dial("13800000002"));
		assertEquals("现在不是可以拨打该号码的时间", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000001", dial("13800000001"));
	}

	@Test
	public void withoutFamilyNumbersOnlyTheBoundParentPasses() {
		new FamilyNumberDao(app).clear();
		ChildConstantSharedPreference.setBindPhone(app, "13700000000");
		assertEquals("13700000000", dial("13700000000"));
		assertNull(dial("13800000001"));
	}

	/** Places an outgoing call; returns the number the call goes on with, or null when the filter stopped it. */
	private String dial(String number) {
		final String[] result = new String[1];
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		app.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				result[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}
}
