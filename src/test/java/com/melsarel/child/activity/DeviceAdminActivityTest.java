package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.melsarel.child.ChildBackend;
import com.melsarel.library.receiver.TxtwDeviceAdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device-admin request: asks the system, and opens the desk once the admin is enabled. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdminActivityTest {

	@Test
	public void asksForDeviceAdminAndOpensTheDeskWhenEnabled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		DeviceAdminActivity activity = Robolectric.buildActivity(DeviceAdminActivity.class).setup().get();
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
		assertEquals(TxtwDeviceAdminReceiver.class.getName(), admin.getClassName());

		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
		new TxtwDeviceAdminReceiver().onEnabled(app, new Intent(DeviceAdminReceiverAction.ENABLED));
		assertTrue(activity.isFinishing());
		assertEquals("com.pelmetia.txtw.activity.Launcher", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static final class DeviceAdminReceiverAction {
		static final String ENABLED = android.app.admin.DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED;
	}
}
