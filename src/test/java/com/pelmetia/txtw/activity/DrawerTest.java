package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.library.entity.ApplicationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

	@After
	public void closeDesk() throws Exception {
		Desk.close();
	}

	private static List<String> titles(AllAppsSlidingView grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			titles.add(grid.getAdapter().getItem(i).title);
		}
		return titles;
	}

	@Test
	public void theDrawerListsAllLastUsedAndRunningAppsAndOpensThem() throws Exception {
		ComponentName paint = Desk.install("com.example.paint", "画板");
		Desk.install("com.example.abacus", "算盘");
		Launcher launcher = Desk.open("com.example.paint").get();
		AllAppsSlidingView grid = launcher.getAllAppsGrid();

		launcher.findViewById(R.id.iv_all_apps).performClick();
		Desk.waitFor(() -> titles(grid).contains("画板") && titles(grid).contains("算盘")
				&& grid.getAdapter().getItem(titles(grid).indexOf("画板")).reviewStatus == 1);
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.lly_drawer).getVisibility());

		Desk.settle();
		grid.getChildAt(titles(grid).indexOf("画板")).performClick();
		assertEquals(paint, shadowOf(launcher).getNextStartedActivity().getComponent());

		launcher.findViewById(R.id.tv_drawer_last_use_app).performClick();
		Desk.waitFor(() -> grid.getMode() == AllAppsSlidingView.MODE_LAST_USE && titles(grid).contains("画板"));
		ApplicationInfo used = grid.getAdapter().getItem(titles(grid).indexOf("画板"));
		assertEquals(1, used.hitCount);

		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.abacus", 1, null);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		processes.add(process);
		shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
		launcher.findViewById(R.id.tv_drawer_runing_app).performClick();
		Desk.waitFor(() -> titles(grid).size() == 1 && "算盘".equals(titles(grid).get(0)));
	}

	@Test
	public void theMorePopupSortsByLetterAndOpensTheAppCentre() throws Exception {
		Desk.install("com.example.zoo", "Zoo");
		Desk.install("com.example.ant", "Ant");
		Launcher launcher = Desk.open().get();
		AllAppsSlidingView grid = launcher.getAllAppsGrid();
		launcher.findViewById(R.id.iv_all_apps).performClick();
		Desk.waitFor(() -> titles(grid).contains("Zoo") && titles(grid).contains("Ant"));

		launcher.findViewById(R.id.iv_drawer_more).performClick();
		PopupWindow more = shadowOf(launcher.getApplication()).getLatestPopupWindow();
		ListView moreList = (ListView) more.getContentView().findViewById(R.id.lv_media_listview);
		moreList.performItemClick(moreList.getAdapter().getView(0, null, moreList), 0, 0);
		Dialog sort = ShadowDialog.getLatestDialog();
		ListView ways = (ListView) sort.findViewById(R.id.lv_drawer_sort_pop);
		ways.performItemClick(ways.getAdapter().getView(2, null, ways), 2, 2);
		assertEquals(2, LauncherConstantSharedPreference.getDrawerSortWay(launcher));
		List<String> sorted = titles(grid);
		assertTrue(sorted.indexOf("Ant") < sorted.indexOf("Zoo"));

		launcher.findViewById(R.id.iv_drawer_more).performClick();
		moreList = (ListView) shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_media_listview);
		moreList.performItemClick(moreList.getAdapter().getView(1, null, moreList), 1, 1);
		assertEquals(AppMarketMainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMediaPopupSwitchesTheDrawerToPictures() throws Exception {
		Desk.install("com.example.paint", "画板");
		Launcher launcher = Desk.open().get();
		AllAppsSlidingView grid = launcher.getAllAppsGrid();
		launcher.findViewById(R.id.iv_all_apps).performClick();
		Desk.waitFor(() -> titles(grid).contains("画板"));

		launcher.findViewById(R.id.iv_drawer_media).performClick();
		ListView media = (ListView) shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_media_listview);
		assertEquals("图片", ((TextView) media.getAdapter().getView(0, null, media)).getText().toString());
		media.performItemClick(media.getAdapter().getView(0, null, media), 0, 0);
		Desk.waitFor(() -> grid.getMode() == AllAppsSlidingView.MODE_IMAGE && !titles(grid).contains("画板"));
		launcher.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.GONE, launcher.findViewById(R.id.lly_drawer).getVisibility());
	}
}
