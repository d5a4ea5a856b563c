package com.pelmetia.txtw.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelmetia.txtw.activity.R;
import com.melsarel.child.ChildBackend;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.launcher.theme.ThemeSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

	@org.junit.Before
	@org.junit.After
	public void forgetDownloads() throws Exception {
		com.melsarel.school.SchoolBackend.forgetDownloads();
	}

	@Test
	public void anOnlineThemeIsBrowsedDownloadedInstalledAndApplied() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		LibConstantSharedPreference.setAgeGroup(app, 2);
		ThemeChooseActivity choose = Robolectric.buildActivity(ThemeChooseActivity.class).setup().get();
		ViewPager pager = (ViewPager) choose.findViewById(com.melsarel.child.R.id.viewpager);
		pager.getAdapter().startUpdate(pager);
		View net = ((Fragment) pager.getAdapter().instantiateItem(pager, ThemeChooseActivity.netIndex)).getView();
		pager.getAdapter().finishUpdate(pager);
		GridView grid = (GridView) net.findViewById(R.id.gv_theme_choose);
		View more = net.findViewById(R.id.lly_theme_choose_more);
		ChildBackend.waitFor(() -> grid.getAdapter().getCount() == 4);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick(); // the next page: the one theme of the age group not shown yet
		ChildBackend.waitFor(() -> grid.getAdapter().getCount() == 5);
		assertEquals(View.GONE, more.getVisibility());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent open = shadowOf(choose).getNextStartedActivity();
		ThemeEntity ocean = (ThemeEntity) open.getSerializableExtra(ThemeChooseDetailActivity.IntentThemeEntity);
		assertEquals("com.theme.ocean", ocean.getPackageName());
		ThemeChooseDetailActivity detail = Robolectric.buildActivity(ThemeChooseDetailActivity.class, open).setup().get();
		View download = detail.findViewById(R.id.btn_download_theme);
		View apply = detail.findViewById(R.id.btn_apply_theme);
		assertEquals(View.VISIBLE, download.getVisibility());
		assertEquals(View.GONE, apply.getVisibility());

		download.performClick();
		assertEquals(detail.getString(R.string.str_add_to_download_manager), ShadowToast.getTextOfLatestToast());
		Intent[] install = new Intent[1];
		ChildBackend.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		File apk = new File(install[0].getData().getPath());
		try (ZipFile zip = new ZipFile(apk)) {
			assertTrue(zip.getEntry("package.txt") != null);
		}

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.theme.ocean";
		shadowOf(app.getPackageManager()).installPackage(installed);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.theme.ocean")));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, download.getVisibility());
		assertEquals(View.VISIBLE, apply.getVisibility());

		apply.performClick();
		assertEquals("com.theme.ocean", ThemeSharedPreference.getThemePackageName(app, "txtw.Default theme"));
		Intent reg = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.pelmetia.txtw.activity.RegTheme", reg.getAction());
		assertEquals("com.theme.ocean", reg.getStringExtra("packageName"));

		detail.findViewById(R.id.btn_delete_theme).performClick(); // the theme in use stays
		assertEquals(detail.getString(R.string.str_cant_remove_current_applied), ShadowToast.getTextOfLatestToast());
		ChildBackend.waitFor(ChildBackend::idle);
	}

	@Test
	public void anInstalledThemeIsListedBesideTheDefaultAndUninstalled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		LibConstantSharedPreference.setAgeGroup(app, 1);
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo forest = new PackageInfo();
		forest.packageName = "com.theme.forest";
		forest.applicationInfo = new ApplicationInfo();
		forest.applicationInfo.packageName = "com.theme.forest";
		forest.applicationInfo.nonLocalizedLabel = "绿色森林";
		pm.installPackage(forest);
		ComponentName themeActivity = new ComponentName("com.theme.forest", "com.theme.forest.Theme");
		pm.addActivityIfNotPresent(themeActivity);
		pm.addIntentFilterForActivity(themeActivity, new IntentFilter(ThemeManager.ACTION_THEME));

		ActivityController<ThemeChooseActivity> controller = Robolectric.buildActivity(ThemeChooseActivity.class).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(com.melsarel.child.R.id.viewpager);
		pager.getAdapter().startUpdate(pager);
		View local = ((Fragment) pager.getAdapter().instantiateItem(pager, ThemeChooseActivity.localIndex)).getView();
		pager.getAdapter().finishUpdate(pager);
		GridView grid = (GridView) local.findViewById(R.id.gv_theme_choose);
		ChildBackend.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("txtw.Default theme", ((ThemeEntity) grid.getAdapter().getItem(0)).getPackageName());

		// the default theme's detail pages through its four previews (the child theme's in age group 2)
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent byDefault = shadowOf(controller.get()).getNextStartedActivity();
		for (int age = 1; age <= 2; age++) {
			LibConstantSharedPreference.setAgeGroup(app, age);
			ThemeChooseDetailActivity preview = Robolectric.buildActivity(ThemeChooseDetailActivity.class, byDefault).setup().get();
			ViewGroup pages = (ViewGroup) ((ViewGroup) preview.findViewById(R.id.hlv_theme)).getChildAt(0);
			assertEquals(4, pages.getChildCount());
			for (int i = 0; i < 4; i++) {
				assertNotNull(((ImageView) pages.getChildAt(i).findViewById(R.id.iv_theme_detail_icon)).getDrawable());
			}
		}
		LibConstantSharedPreference.setAgeGroup(app, 1);

		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent open = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("绿色森林", ((ThemeEntity) open.getSerializableExtra(ThemeChooseDetailActivity.IntentThemeEntity)).getTitle());
		ThemeChooseDetailActivity detail = Robolectric.buildActivity(ThemeChooseDetailActivity.class, open).setup().get();
		detail.findViewById(R.id.btn_delete_theme).performClick();
		Intent uninstall = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.theme.forest", uninstall.getDataString());

		// the system's uninstaller removes it: the detail closes and the list is read again
		pm.clearIntentFilterForActivity(themeActivity);
		pm.removePackage("com.theme.forest");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.theme.forest")));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
		controller.pause().resume();
		ChildBackend.waitFor(() -> grid.getAdapter().getCount() == 1 && ChildBackend.idle());
	}
}
