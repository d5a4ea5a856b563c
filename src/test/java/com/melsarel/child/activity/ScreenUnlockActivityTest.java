package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildConstantSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.child.ChildModule;

@RunWith(RobolectricTestRunner.class)
public class ScreenUnlockActivityTest {

	@Test
	public void theParentPasswordUnlocksReportsAndClosesTheLockScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final ChildModule backend = ChildBackend.loggedIn(app);
		ChildConstantSharedPreference.setExecuteLock(app, true);
		ScreenLockActivity lock = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
		ScreenUnlockActivity unlock = Robolectric.buildActivity(ScreenUnlockActivity.class).setup().get();

		EditText password = (EditText) unlock.findViewById(R.id.edit_dialog_edit);
		password.setText("654321");
		unlock.findViewById(R.id.btn_dialog_edit_left).performClick();
		assertEquals("密码错误", ((TextView) unlock.findViewById(R.id.tv_tip)).getText().toString());
		assertTrue(ChildConstantSharedPreference.getExecuteLock(app));
		assertFalse(lock.isFinishing());

		password.setText(ChildBackend.PASSWORD);
		unlock.findViewById(R.id.btn_dialog_edit_left).performClick();
		assertFalse(ChildConstantSharedPreference.getExecuteLock(app));
		assertFalse(StringUtil.isEmpty(ChildConstantSharedPreference.getManuallyUnlockDatetime(app)));
		ChildBackend.waitFor(() -> lock.isFinishing() && unlock.isFinishing() && !backend.reports("/device/state/update2").isEmpty()
				&& ChildBackend.idle());
		JSONObject report = backend.reports("/device/state/update2").get(0);
		assertEquals(1, report.getInt("unlock"));
		assertEquals(0, report.getInt("screen"));
	}
}
