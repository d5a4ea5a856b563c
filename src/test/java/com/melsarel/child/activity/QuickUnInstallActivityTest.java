package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** After the device admin is turned off: the parent's password lets the app be uninstalled, else the admin is asked for again. */
@RunWith(RobolectricTestRunner.class)
public class QuickUnInstallActivityTest {

	@Test
	public void theParentsPasswordLeadsToTheUninstallAndLeavingAsksForTheAdminAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		QuickUnInstallActivity quick = Robolectric.buildActivity(QuickUnInstallActivity.class).setup().get();
		assertEquals(ChildBackend.USER, ((TextView) quick.findViewById(R.id.uninstall_tv_account)).getText().toString());
		EditText password = (EditText) quick.findViewById(R.id.unlock_pwd);
		password.setText("wrong");
		quick.findViewById(R.id.unlock_button).performClick();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		password.setText(ChildBackend.PASSWORD);
		quick.findViewById(R.id.unlock_button).performClick();
		Intent uninstall = shadowOf(quick).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + app.getPackageName(), uninstall.getDataString());
		assertFalse(ChildConstantSharedPreference.getUserIsLogin(app));

		QuickUnInstallActivity again = Robolectric.buildActivity(QuickUnInstallActivity.class).setup().get();
		again.onBackPressed();
		assertEquals(DeviceAdminActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
