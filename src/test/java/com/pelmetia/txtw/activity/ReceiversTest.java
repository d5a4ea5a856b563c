package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.pelmetia.txtw.launcher.receiver.ChangeThemeReceiver;
import com.pelmetia.txtw.launcher.receiver.LauncherBroadcastReceiver;
import com.melsarel.child.ChildBackend;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.launcher.theme.ThemeSharedPreference;
import com.melsarel.library.entity.ApplicationInfo;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	@After
	public void closeDesk() {
		Desk.close();
	}

	private static boolean parentSees(String packageName) throws Exception {
		JSONArray apps = ChildBackend.parent(Desk.app()).optJSONArray("apps");
		for (int i = 0; apps != null && i < apps.length(); i++) {
			if (packageName.equals(apps.getJSONObject(i).optString("package_name"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The system's package broadcast, handed to the receivers the manifest declares for it (Robolectric's
	 * sendBroadcast does not match manifest receivers on a data scheme); the desk's own is one of them.
	 */
	private static void packageBroadcast(String action, String packageName) {
		Intent intent = new Intent(action, Uri.parse("package:" + packageName));
		boolean desk = false;
		for (android.content.BroadcastReceiver receiver : shadowOf(Desk.app()).getReceiversForIntent(intent)) {
			desk |= receiver instanceof LauncherBroadcastReceiver;
			receiver.onReceive(Desk.app(), intent);
		}
		assertTrue(desk);
	}

	private static ApplicationInfo stored(String packageName) {
		for (ApplicationInfo app : new LauncherModel().getApplicationInfoListByDB(Desk.app())) {
			if (packageName.equals(app.iconPackage)) {
				return app;
			}
		}
		return null;
	}

	@Test
	public void anAppInstalledOrRemovedWhileTheDeskRunsIsStoredAndReportedToTheParent() throws Exception {
		Desk.open();
		Desk.install("com.example.draw", "画画");
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.draw");
		Desk.waitFor(() -> parentSees("com.example.draw"));
		// not allowed until the parent approves it
		Desk.waitFor(() -> stored("com.example.draw").reviewStatus == SoftwareManageSysnch.notApproved);

		shadowOf(Desk.app().getPackageManager()).deletePackage("com.example.draw");
		packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.draw");
		Desk.waitFor(() -> !parentSees("com.example.draw"));
		assertEquals(null, stored("com.example.draw"));
	}

	@Test
	public void anAppInstalledOfflineIsSentWhenTheNetworkComesBack() throws Exception {
		Desk.open();
		ConnectivityManager cm = (ConnectivityManager) Desk.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Desk.install("com.example.sums", "口算");
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.sums");
		Desk.settle();
		assertTrue(stored("com.example.sums") != null);
		assertFalse(parentSees("com.example.sums"));

		shadowOf(cm).setActiveNetworkInfo(online);
		Desk.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Desk.waitFor(() -> parentSees("com.example.sums"));
	}

	@Test
	public void aChosenThemeIsAppliedAndTheDeskReopensWithIt() throws Exception {
		Desk.install("com.theme.ocean", "蓝色海洋");
		Desk.open();
		shadowOf(Desk.app()).clearNextStartedActivities();
		Desk.app().sendBroadcast(new Intent(ChangeThemeReceiver.ACTION_THEME_RECEIVER_REG)
				.putExtra(ChangeThemeReceiver.EXTRA_CHANGE_THEME_PACKAGENAME, "com.theme.ocean"));
		Desk.settle();
		assertEquals("com.theme.ocean", ThemeSharedPreference.getThemePackageName(Desk.app(), "txtw.Default theme"));
		Intent desk = shadowOf(Desk.app()).getNextStartedActivity();
		assertTrue(desk.getComponent().getClassName().endsWith("Launcher"));
	}
}
