package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelmetia.txtw.activity.AlmostNexusSettingsHelper;
import com.pelmetia.txtw.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherSetScreensTest {

	private static Dialog tapRow(Activity screen, int list, int position) {
		ListView rows = (ListView) screen.findViewById(list);
		// the row as the list shows it (the list may be shorter than its rows)
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	private static SeekBar bar(Dialog dialog) {
		return (SeekBar) dialog.findViewById(R.id.seekBar_set);
	}

	private static void confirm(Dialog dialog) {
		dialog.findViewById(com.melsarel.child.R.id.tv_confirm).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void desktopSettingsSaveTheSwitchesAndTheGridSizeTheDialogsShow() {
		LauncherDeskTopSetActivity screen = Robolectric.buildActivity(LauncherDeskTopSetActivity.class).setup().get();
		boolean hidden = AlmostNexusSettingsHelper.getHideStatusbar(screen);
		tapRow(screen, R.id.list_set01, 0);
		assertEquals(!hidden, AlmostNexusSettingsHelper.getHideStatusbar(screen));

		Dialog columns = tapRow(screen, R.id.list_set02, 2);
		assertTrue(columns.isShowing());
		assertEquals("4", ((TextView) columns.findViewById(R.id.progress_set_value)).getText().toString());
		assertEquals(1, bar(columns).getProgress()); // the bar starts at the minimum of 3 columns
		bar(columns).setProgress(2);
		confirm(columns);
		assertEquals(5, AlmostNexusSettingsHelper.getDesktopColumns(screen));
		assertTrue(!columns.isShowing());

		Dialog again = tapRow(screen, R.id.list_set02, 2);
		assertEquals(2, bar(again).getProgress());
		assertEquals("5", ((TextView) again.findViewById(R.id.progress_set_value)).getText().toString());
	}

	@Test
	public void theDockScaleIsShownInTenthsAndSavedBackAsAFactor() {
		LauncherUISetActivity screen = Robolectric.buildActivity(LauncherUISetActivity.class).setup().get();
		assertEquals(1.0f, AlmostNexusSettingsHelper.getuiScaleAB(screen), 0.001f);
		Dialog scale = tapRow(screen, R.id.list_set01, 2);
		assertEquals(9, bar(scale).getProgress()); // 10 tenths over the minimum of 1
		bar(scale).setProgress(4);
		confirm(scale);
		assertEquals(0.5f, AlmostNexusSettingsHelper.getuiScaleAB(screen), 0.001f);
		assertEquals(4, bar(tapRow(screen, R.id.list_set01, 2)).getProgress());
	}

	@Test
	public void drawerRowsAreCountedFromOne() {
		LauncherDrawerSetActivity screen = Robolectric.buildActivity(LauncherDrawerSetActivity.class).setup().get();
		int before = AlmostNexusSettingsHelper.getRowsPortrait(screen);
		Dialog rows = tapRow(screen, R.id.list_set01, 1);
		assertEquals(screen.getString(R.string.pref_summary_drawer_rows_portrait),
				((TextView) rows.findViewById(R.id.progress_set_msg)).getText().toString());
		assertEquals(before - 1, bar(rows).getProgress());
		bar(rows).setProgress(2);
		confirm(rows);
		assertEquals(3, AlmostNexusSettingsHelper.getRowsPortrait(screen));
	}
}
