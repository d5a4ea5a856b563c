package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.view.DisableAppListActivity;
import com.pelmetia.txtw.launcher.view.SearchActivity;
import com.melsarel.library.entity.ApplicationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAndLimitedAppsTest {

	@After
	public void closeDesk() throws Exception {
		Desk.close();
	}

	@Test
	public void searchFindsAppsByPartOfTheirNameAndOpensOnlyAllowedOnes() throws Exception {
		ComponentName pinyin = Desk.install("com.example.pinyin", "拼音学习");
		Desk.install("com.example.game", "Space Game");
		Desk.open("com.example.pinyin");

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.lv_search);
		Desk.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		EditText keyword = (EditText) search.findViewById(com.melsarel.child.R.id.edit_keyword);

		keyword.setText("GAME");
		Desk.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertNull(shadowOf(search).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast() != null);

		keyword.setText("拼音");
		Desk.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("拼音学习", ((ApplicationInfo) list.getAdapter().getItem(0)).title);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(pinyin, shadowOf(search).getNextStartedActivity().getComponent());
		assertTrue(search.isFinishing());
	}

	@Test
	public void aKeywordTypedWhileTheAppsLoadFiltersTheListShownFirst() throws Exception {
		Desk.install("com.example.pinyin", "拼音学习");
		Desk.install("com.example.game", "Space Game");
		Desk.open("com.example.pinyin");

		// the apps load only once the keyword is in the field
		List<Runnable> loads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(com.melsarel.child.R.id.edit_keyword)).setText("GAME");
		ShadowPausedAsyncTask.overrideExecutor(null);
		loads.forEach(Runnable::run);
		ListView list = (ListView) search.findViewById(R.id.lv_search);
		Desk.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("Space Game", ((ApplicationInfo) list.getAdapter().getItem(0)).title);
	}

	@Test
	public void limitedAppsAreTheOnesNotApprovedAndCanBeUninstalled() throws Exception {
		Desk.install("com.example.pinyin", "拼音学习");
		Desk.install("com.example.game", "Space Game");
		Desk.open("com.example.pinyin");

		DisableAppListActivity limited = Robolectric.buildActivity(DisableAppListActivity.class).setup().get();
		ListView list = (ListView) limited.findViewById(R.id.lv_disableapp);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Space Game", ((TextView) row.findViewById(R.id.disableapp_icon)).getText().toString());
		row.findViewById(R.id.disableapp_uninstall).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(com.melsarel.library.R.id.btn_dialog_confirm_left).performClick();
		Intent uninstall = shadowOf(limited).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.game", uninstall.getDataString());
		assertEquals(0, list.getAdapter().getCount());
	}
}
