package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.pelmetia.txtw.launcher.transition.JumpTransition;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.view.DragGridScreenEdit;
import com.pelmetia.txtw.launcher.view.FeedBackActivity;
import com.pelmetia.txtw.launcher.view.LauncherSetActivity;
import com.pelmetia.txtw.launcher.widgetview.WidgetClean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@After
	public void closeDesk() throws Exception {
		Desk.close();
	}

	/** Opens the bottom menu with the menu key and picks the item at position. */
	static void menu(Launcher launcher, int position) {
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_menu);
		assertEquals(8, grid.getAdapter().getCount());
		// the cells are drawn with their divider lines
		assertNotNull(grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_divider_vertical).getBackground());
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	static int count(Launcher launcher, Class<?> type) {
		int n = 0;
		for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
			CellLayout cell = (CellLayout) launcher.getWorkspace().getChildAt(i);
			for (int j = 0; j < cell.getChildCount(); j++) {
				n += type.isInstance(cell.getChildAt(j)) ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void theMenuAddsAWidgetOpensTheSettingsAndFeedbackAndSetsTheDeskEffect() throws Exception {
		Launcher launcher = Desk.open().get();

		int cleaners = count(launcher, WidgetClean.class);
		menu(launcher, 0);
		ListView widgets = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
		widgets.performItemClick(widgets.getAdapter().getView(1, null, widgets), 1, 1);
		Desk.settle();
		assertEquals(cleaners + 1, count(launcher, WidgetClean.class));
		CellLayout shown = launcher.getWorkspace().getCurrentCellLayout();
		boolean onShownScreen = false;
		for (int i = 0; i < shown.getChildCount(); i++) {
			onShownScreen |= shown.getChildAt(i) instanceof WidgetClean;
		}
		assertTrue(onShownScreen);

		menu(launcher, 5);
		assertEquals(LauncherSetActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		menu(launcher, 7);
		assertEquals(FeedBackActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		menu(launcher, 6);
		ListView effects = ((com.pelmetia.txtw.launcher.util.component.ListViewDialogUtil) ShadowDialog.getLatestDialog()).getListView();
		effects.performItemClick(effects.getAdapter().getView(2, null, effects), 2, 2);
		assertEquals(Workspace.TRANSITION_JUMP, AlmostNexusSettingsHelper.getScreenTransitionStyle(launcher));
		assertEquals(-1, LauncherConstantSharedPreference.getIsRandomEffect(launcher));
		assertTrue(launcher.getWorkspace().createTransition() instanceof JumpTransition);
	}

	@Test
	public void theScreenEditorAddsAndDeletesScreensAndSetsTheDefaultOne() throws Exception {
		Launcher launcher = Desk.open().get();
		menu(launcher, 4);
		Desk.settle();
		DragGridScreenEdit grid = (DragGridScreenEdit) launcher.findViewById(R.id.gv_screens);
		ScreensAdapter adapter = (ScreensAdapter) grid.getAdapter();
		int screens = launcher.getWorkspace().getChildCount();
		assertEquals(screens + 1, adapter.getCount());

		// the add cell's background is no screen to switch to: the editor stays
		adapter.getView(screens, null, grid).findViewById(R.id.iv_screen_bg).performClick();
		assertNotNull(launcher.findViewById(R.id.gv_screens));

		// the add cell after the last screen
		adapter.getView(screens, null, grid).findViewById(R.id.lly_screen_plus).performClick();
		assertEquals(screens + 1, launcher.getWorkspace().getChildCount());
		assertEquals(screens + 2, adapter.getCount());
		assertEquals(screens + 1, AlmostNexusSettingsHelper.getDesktopScreens(launcher));

		// a screen with items stays; the new empty one goes
		adapter.getView(0, null, grid).findViewById(R.id.lly_screen_delete).performClick();
		assertEquals(screens + 1, launcher.getWorkspace().getChildCount());
		adapter.getView(screens, null, grid).findViewById(R.id.lly_screen_delete).performClick();
		assertEquals(screens, launcher.getWorkspace().getChildCount());

		adapter.getView(2, null, grid).findViewById(R.id.iv_default_screen).performClick();
		assertEquals(2, AlmostNexusSettingsHelper.getDefaultScreen(launcher));

		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(null, launcher.findViewById(R.id.gv_screens));
		assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());
	}
}
