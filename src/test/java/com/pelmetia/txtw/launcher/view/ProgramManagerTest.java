package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.Desk;
import com.pelmetia.txtw.activity.R;
import com.melsarel.child.ChildBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ProgramManagerTest {

	private static View page(ProgramManagerActivity screen, int index) {
		ViewPager pager = (ViewPager) screen.findViewById(com.melsarel.child.R.id.viewPager);
		pager.getAdapter().startUpdate(pager);
		View root = ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
		pager.getAdapter().finishUpdate(pager);
		return root;
	}

	/** An app package in the storage's download folder. */
	private static File downloadedPackage(Application app) throws Exception {
		File dir = app.getExternalFilesDir(null);
		String root = dir.getAbsolutePath().substring(0, dir.getAbsolutePath().indexOf("/Android/data/"));
		File apk = new File(root, "Download/erge.apk");
		apk.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/standin/market/apk/com.example.market.erge.apk"), apk.toPath());
		return apk;
	}

	@Test
	public void installedAppsCanBeUninstalledAndTickedPackagesDeleted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Desk.install("com.example.pinyin", "拼音");
		File apk = downloadedPackage(app);

		ProgramManagerActivity screen = Robolectric.buildActivity(ProgramManagerActivity.class).setup().get();
		ListView apps = (ListView) page(screen, 0).findViewById(R.id.listview);
		ChildBackend.waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 1);
		View row = apps.getAdapter().getView(0, null, apps);
		assertEquals("拼音", ((TextView) row.findViewById(com.melsarel.message.R.id.tv_title)).getText().toString());
		row.findViewById(R.id.btn_uninstall).performClick();
		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.pinyin", uninstall.getDataString());

		screen.findViewById(R.id.rb_installation_package_manage).performClick();
		View delete = screen.findViewById(com.melsarel.message.R.id.btn_title_bar_main_right);
		assertEquals(View.VISIBLE, delete.getVisibility());
		ListView packages = (ListView) page(screen, 1).findViewById(com.melsarel.child.R.id.listview);
		ChildBackend.waitFor(() -> packages.getAdapter().getCount() == 1);
		delete.performClick(); // nothing ticked yet
		assertTrue(apk.exists());
		packages.performItemClick(packages.getAdapter().getView(0, null, packages), 0, 0);
		delete.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(com.melsarel.child.R.id.btn_confirm).performClick();
		assertFalse(apk.exists());
		assertEquals(0, packages.getAdapter().getCount());
	}

	@Test
	public void thePackageTabStillDeletesAfterTheScreenIsRecreated() throws Exception {
		File apk = downloadedPackage(RuntimeEnvironment.getApplication());
		// a turn of the screen builds it anew, with the pages it had
		ProgramManagerActivity screen = Robolectric.buildActivity(ProgramManagerActivity.class).setup().recreate().get();
		screen.findViewById(R.id.rb_installation_package_manage).performClick();
		ListView packages = (ListView) page(screen, 1).findViewById(com.melsarel.child.R.id.listview);
		ChildBackend.waitFor(() -> packages.getAdapter().getCount() == 1);
		packages.performItemClick(packages.getAdapter().getView(0, null, packages), 0, 0);
		screen.findViewById(com.melsarel.message.R.id.btn_title_bar_main_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.melsarel.child.R.id.btn_confirm).performClick();
		assertFalse(apk.exists());
	}
}
