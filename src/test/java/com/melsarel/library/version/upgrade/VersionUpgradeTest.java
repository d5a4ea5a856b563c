package com.melsarel.library.version.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melsarel.library.Backend;
import com.melsarel.library.R;
import com.melsarel.library.activity.DutyDeclareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.library.LibraryModule;

@RunWith(RobolectricTestRunner.class)
public class VersionUpgradeTest {
	private LibraryModule backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Backend.connect(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aNewerVersionOffersTheDownloadAndTheSameVersionSaysSo() throws Exception {
		final DutyDeclareActivity a = Robolectric.buildActivity(DutyDeclareActivity.class).setup().get();
		backend.setLatestVersion("1.0");
		VersionUpgradeQuick.versionUpgradeChildFore(a, "device-1");
		final String newest = a.getString(R.string.str_upgrade_is_newest);
		Backend.waitFor(() -> newest.equals(ShadowToast.getTextOfLatestToast()));

		backend.setLatestVersion("2.0");
		VersionUpgradeQuick.versionUpgradeChildFore(a, "device-1");
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_confirm_message) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.str_upgrade_title),
				((TextView) dialog.findViewById(R.id.txt_dialog_confirm_title)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.txt_dialog_confirm_message)).getText().toString().contains("2.0"));

		// 立即升级: the package is downloaded, checked against the reply's md5 and offered to the installer
		dialog.findViewById(R.id.btn_dialog_confirm_left).performClick();
		Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("2.0", a.getPackageManager().getPackageArchiveInfo(install.getData().getPath(), 0).versionName);
	}

	@Test
	public void versionsCompareNumberByNumber() {
		assertTrue(VersionUpgradeUtil.compareVersion("1.10", "1.9") > 0);
		assertTrue(VersionUpgradeUtil.compareVersion("2.0", "2.0.0") == 0);
		assertTrue(VersionUpgradeUtil.compareVersion("1.0", "1.0.1") < 0);
	}
}
