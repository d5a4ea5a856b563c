package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.view.LauncherDeskTopSetActivity;
import com.pelmetia.txtw.launcher.view.LauncherDrawerSetActivity;
import com.pelmetia.txtw.launcher.view.LauncherSetActivity;
import com.pelmetia.txtw.launcher.view.LauncherUISetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Settings changed on the desk settings screens (menu → desk settings) take effect back on the desk. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingsTest {

	@After
	public void closeDesk() throws Exception {
		Desk.close();
	}

	/** The screen the last tap started, opened with its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Dialog tapRow(Activity screen, int list, int position) {
		ListView rows = (ListView) screen.findViewById(list);
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** The desk left for the settings screens, and these come back to it. */
	private static ActivityController<Launcher> toSettings(ActivityController<Launcher> desk) {
		MenuTest.menu(desk.get(), 5);
		return desk.pause().stop();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void theStatusBarOrientationAndScrollSpeedTakeEffectOnTheDesk() throws Exception {
		ActivityController<Launcher> desk = Desk.open();
		Launcher launcher = desk.get();
		LauncherSetActivity settings = next(toSettings(desk).get(), LauncherSetActivity.class);
		tapRow(settings, R.id.list_set01, 0);
		LauncherDeskTopSetActivity desktop = next(settings, LauncherDeskTopSetActivity.class);
		tapRow(desktop, R.id.list_set01, 0);
		Dialog speed = tapRow(desktop, R.id.list_set03, 0);
		((SeekBar) speed.findViewById(R.id.seekBar_set)).setProgress(1500);
		speed.findViewById(com.melsarel.child.R.id.tv_confirm).performClick();
		// the orientation row is left out of the system list; its dialog saves 1-based
		AlmostNexusSettingsHelper.setDesktopOrientation(launcher, 3);
		desk.restart().resume();

		assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launcher.getRequestedOrientation());
		Workspace workspace = launcher.getWorkspace();
		int width = workspace.getWidth();
		assertTrue(width > 0);
		workspace.snapToScreen(1);
		idle(1000);
		workspace.computeScroll();
		assertNotEquals(width, workspace.getScrollX());
		idle(600);
		workspace.computeScroll();
		assertEquals(width, workspace.getScrollX());
	}

	@Test
	public void theIndicatorStyleItsAutohideAndTheDrawerLabelsTakeEffectOnTheDesk() throws Exception {
		Desk.install("com.example.paint", "画板");
		ActivityController<Launcher> desk = Desk.open();
		Launcher launcher = desk.get();
		LauncherSetActivity settings = next(toSettings(desk).get(), LauncherSetActivity.class);
		tapRow(settings, R.id.list_set01, 4);
		LauncherUISetActivity ui = next(settings, LauncherUISetActivity.class);
		tapRow(ui, R.id.list_set04, 1);
		ListView styles = (ListView) tapRow(ui, R.id.list_set04, 2).findViewById(R.id.dialog_list_set);
		styles.performItemClick(styles.getAdapter().getView(1, null, styles), 1, 1);
		tapRow(settings, R.id.list_set01, 1);
		tapRow(next(settings, LauncherDrawerSetActivity.class), R.id.list_set02, 2);
		desk.restart().resume();

		TextView indicator = (TextView) launcher.findViewById(R.id.tv_page_indicator);
		launcher.getWorkspace().snapToScreen(1);
		assertEquals("2/" + launcher.getWorkspace().getChildCount(), indicator.getText().toString());
		assertEquals(View.VISIBLE, indicator.getVisibility());
		idle(AlmostNexusSettingsHelper.getDesktopSpeed(launcher) + 1000);
		assertEquals(View.GONE, indicator.getVisibility());

		AllAppsSlidingView grid = launcher.getAllAppsGrid();
		launcher.findViewById(R.id.iv_all_apps).performClick();
		Desk.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		Desk.settle();
		TextView label = (TextView) grid.getChildAt(0);
		assertTrue(label.getText().length() > 0);
		assertEquals(Color.TRANSPARENT, label.getCurrentTextColor());
	}
}
