package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.melsarel.child.ChildBackend;
import com.melsarel.library.util.PhoneInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutPhoneAndAccountShowTheDeviceTheAccountAndCheckForUpdates() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		AboutTelephoneActivity about = Robolectric.buildActivity(AboutTelephoneActivity.class).setup().get();
		assertEquals(PhoneInfoUtil.getDeviceID(app), text(about, R.id.tv_machine_equipment));
		assertEquals(ChildBackend.USER, text(about, R.id.tv_user_account));
		assertTrue(text(about, R.id.tv_storage_space).length() > 0);
		assertEquals(android.os.Build.MODEL, text(about, R.id.tv_model));

		int requests = StubServer.start().received().size();
		about.findViewById(R.id.btn_check_update).performClick();
		ChildBackend.waitFor(() -> StubServer.start().received().size() > requests && ChildBackend.idle());

		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		assertEquals(PhoneInfoUtil.getDeviceID(app), text(account, com.melsarel.child.R.id.tv_device_num));
		assertEquals(ChildBackend.USER, text(account, com.melsarel.child.R.id.tv_account));
	}
}
