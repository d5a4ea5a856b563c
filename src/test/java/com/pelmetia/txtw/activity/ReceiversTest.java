package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.receiver.ChangeThemeReceiver;
import com.pelmetia.txtw.launcher.receiver.LauncherBroadcastReceiver;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.ChildBackend;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.child.strategy.NetStateStrategy;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.launcher.theme.ThemeSharedPreference;
import com.melsarel.library.activity.FareRemindActivity;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;


@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	@After
	public void closeDesk() throws Exception {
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
		packageBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
	}

	private static void packageBroadcast(Intent intent) {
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

		// an update removes the old version with the replacing mark first: the app stays
		Desk.waitFor(() -> !Desk.uploadingRemovals());
		packageBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.draw"))
				.putExtra(Intent.EXTRA_REPLACING, true));
		Desk.waitFor(() -> !Desk.uploadingRemovals());
		assertTrue(stored("com.example.draw") != null && parentSees("com.example.draw"));

		shadowOf(Desk.app().getPackageManager()).deletePackage("com.example.draw");
		packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.draw");
		Desk.waitFor(() -> !parentSees("com.example.draw") && !Desk.uploadingRemovals());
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
		// the upload lets go of the network it held
		Desk.waitFor(() -> !NetStateStrategy.executeUploadInstalledSoftware);
	}

	@Test
	public void aChosenThemeIsAppliedAndTheDeskReopensWithIt() throws Exception {
		// the theme package as its maker builds it: its own colour for the desk's labels
		File dir = Files.createTempDirectory("theme").toFile();
		new File(dir, "res/values").mkdirs();
		Files.write(new File(dir, "AndroidManifest.xml").toPath(),
				"<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.theme.ocean\"/>".getBytes());
		Files.write(new File(dir, "res/values/colors.xml").toPath(),
				"<resources><color name=\"desk_icon_text_color\">#FF1E6FD9</color></resources>".getBytes());
		File apk = new File(dir, "ocean.apk");
		assertEquals(0, new ProcessBuilder("aapt", "package", "-M", dir + "/AndroidManifest.xml", "-S", dir + "/res",
				"-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor());
		Desk.install("com.theme.ocean", "蓝色海洋");
		AssetManager themeAssets = new AssetManager();
		themeAssets.addAssetPath(apk.getPath());
		Resources own = Desk.app().getResources();
		ShadowPackageManager.resources.put("com.theme.ocean", new Resources(themeAssets, own.getDisplayMetrics(), own.getConfiguration()));

		String messages = Desk.app().getString(R.string.str_message_center);
		Launcher launcher = Desk.open().get();
		assertEquals(own.getColor(R.color.desk_icon_text_color), ((TextView) Desk.item(launcher, messages)).getCurrentTextColor());
		shadowOf(Desk.app()).clearNextStartedActivities();
		Desk.app().sendBroadcast(new Intent(ChangeThemeReceiver.ACTION_THEME_RECEIVER_REG)
				.putExtra(ChangeThemeReceiver.EXTRA_CHANGE_THEME_PACKAGENAME, "com.theme.ocean"));
		Desk.settle();
		assertEquals("com.theme.ocean", ThemeSharedPreference.getThemePackageName(Desk.app(), "txtw.Default theme"));
		Intent desk = shadowOf(Desk.app()).getNextStartedActivity();
		assertTrue(desk.getComponent().getClassName().endsWith("Launcher"));
		// the desk opened anew takes its labels' colour from the theme package
		ActivityController<Launcher> themed = Robolectric.buildActivity(Launcher.class, desk).setup();
		Desk.settle();
		assertEquals(0xFF1E6FD9, ((TextView) Desk.item(themed.get(), messages)).getCurrentTextColor());
		themed.pause().stop().destroy();
	}

	@Test
	public void theExpiryTipFromTheLockScreenOpensTheRenewalReminder() {
		LibConstantSharedPreference.setFareExpireDateString(Desk.app(), "2000-01-01 00:00:00");
		StartActivityUtil.sendBroadcast(Desk.app(), ChildSystemInfo.ExpireTipReceiver);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(FareRemindActivity.class.getName(), shadowOf(Desk.app()).getNextStartedActivity().getComponent().getClassName());
	}
}
