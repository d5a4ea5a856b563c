package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.pelmetia.txtw.launcher.transition.DisappearTransition;
import com.pelmetia.txtw.launcher.transition.Transition;
import com.pelmetia.txtw.launcher.util.FileInfoUtil;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.view.DragGridScreenEdit;
import com.melsarel.library.entity.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeskRulesTest {

	@Test
	public void anItemTakesTheFirstOrNearestFreeCellsThatHoldItsSpan() {
		boolean[][] occupied = new boolean[4][4];
		CellLayout.markCells(occupied, 0, 0, 4, 2, true);
		CellLayout.markCells(occupied, 3, 3, 2, 2, true); // clipped at the grid's edge
		assertArrayEquals(new int[] { 0, 2 }, CellLayout.findVacantCell(occupied, 4, 1));
		assertNull(CellLayout.findVacantCell(occupied, 4, 2));
		assertArrayEquals(new int[] { 0, 2 }, CellLayout.findVacantCell(occupied, 2, 2));

		CellLayout cell = new CellLayout(Desk.app());
		Widget weather = Widget.makeWidgetWeather();
		weather.cellX = 0;
		weather.cellY = 0;
		cell.addItem(new View(Desk.app()), weather);
		View icon = new View(Desk.app());
		ApplicationInfo app = new ApplicationInfo();
		app.cellX = 3;
		app.cellY = 3;
		cell.addItem(icon, app);
		assertArrayEquals(new int[] { 3, 2 }, cell.findNearestVacantCell(3, 3, 1, 1, null));
		assertArrayEquals(new int[] { 3, 3 }, cell.findNearestVacantCell(3, 3, 1, 1, icon));
		assertArrayEquals(new int[] { 0, 2 }, cell.findNearestVacantCell(0, 0, 2, 1, null));
	}

	@Test
	public void presetEntriesFollowTheirSwitchesUnlessTheChildDeletedThem() {
		Context ctx = Desk.app();
		String market = ctx.getString(com.melsarel.library.R.string.str_app_market_widget);
		assertEquals(1, LauncherModel.isAddOrDelPerApp(ctx, 1, 2)[0]);
		assertEquals(0, LauncherModel.isAddOrDelPerApp(ctx, 1, 2)[0]);
		assertEquals(1, count("title", market));
		// the child took it off the desk
		LauncherModel.deleteDeskItemByField(ctx, "title", market);
		LauncherModel.setUserDeleted(ctx, market);
		assertEquals(0, LauncherModel.isAddOrDelPerApp(ctx, 1, 2)[0]);
		assertEquals(0, count("title", market));

		assertEquals(1, LauncherModel.isAddOrDelPerApp(ctx, 1, 5)[0]);
		assertEquals(1, count("itemType", "1006"));
		assertEquals(2, LauncherModel.isAddOrDelPerApp(ctx, 0, 5)[0]);
		assertEquals(0, count("itemType", "1006"));
	}

	private static int count(String field, String value) {
		Cursor c = LauncherProvider.getDatabase().query(LauncherProvider.TABLE_FAVORITES, null, field + "=?", new String[] { value },
				null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void theDrawerSortsByCustomOrderDownloadTimeLetterAndUse() {
		Context ctx = Desk.app();
		ApplicationInfo a = app("a", 2, 100, "b", 5);
		ApplicationInfo b = app("b", 1, 300, "c", 1);
		ApplicationInfo c = app("c", 3, 200, "a", 9);
		String[] expected = { "bac", "bca", "cab", "cab" };
		for (int way = 0; way < 4; way++) {
			LauncherConstantSharedPreference.setDrawerSortWay(ctx, way);
			List<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
			Collections.addAll(list, a, b, c);
			Collections.sort(list, AllAppsSlidingView.getComparator(ctx));
			assertEquals(expected[way], list.get(0).title + list.get(1).title + list.get(2).title);
		}
	}

	private static ApplicationInfo app(String title, int serialNum, long datetime, String sortKey, int hitCount) {
		ApplicationInfo app = new ApplicationInfo();
		app.title = title;
		app.serialNum = serialNum;
		app.datetime = datetime;
		app.sortKey = sortKey;
		app.hitCount = hitCount;
		return app;
	}

	@Test
	public void theDeskEffectPicksThePagesTransitionAndRandomPicksOneOfThem() {
		Context ctx = Desk.app();
		Workspace workspace = new Workspace(ctx);
		AlmostNexusSettingsHelper.setScreenTransitionStyle(ctx, 0);
		assertNull(workspace.createTransition());
		AlmostNexusSettingsHelper.setScreenTransitionStyle(ctx, Workspace.TRANSITION_DISAPPEAR);
		Transition disappear = workspace.createTransition();
		assertTrue(disappear instanceof DisappearTransition);
		disappear.prepare(1.5f, Transition.Direction.RIGHT_TO_LEFT);
		android.view.animation.Transformation t = new android.view.animation.Transformation();
		disappear.transCurrent(new android.graphics.Canvas(), new View(ctx));
		disappear.doStaticTransformation(new View(ctx), t);
		assertEquals(0f, t.getAlpha(), 0.001f);
		AlmostNexusSettingsHelper.setScreenTransitionStyle(ctx, Workspace.TRANSITION_RANDOM);
		for (int i = 0; i < 20; i++) {
			assertTrue(workspace.createTransition() != null);
		}
	}

	@Test
	public void fileIconsFollowTheExtensionOfTheFileNameOrUrl() {
		assertEquals("apk", FileInfoUtil.getExtensionName("http://host/a.b/Game.APK?x=1.mp3"));
		assertEquals("", FileInfoUtil.getExtensionName("http://host/a.b/readme"));
		assertEquals(R.drawable.ic_logo_mov, FileInfoUtil.getDrawableId(FileInfoUtil.getExtensionName("clip.3gp")));
		assertEquals(R.drawable.ic_logo_unknown, FileInfoUtil.getDrawableId(""));
	}

	@Test
	public void reorderedScreensKeepTheirItemsAndTheDefaultScreen() throws Exception {
		Launcher launcher = Desk.open().get();
		try {
			Workspace workspace = launcher.getWorkspace();
			AlmostNexusSettingsHelper.setDefaultScreen(launcher, 0);
			ApplicationInfo first = (ApplicationInfo) Desk.item(launcher, launcher.getString(R.string.str_message_center)).getTag();
			List<CellLayout> screens = new ArrayList<CellLayout>();
			for (int i = 0; i < workspace.getChildCount(); i++) {
				screens.add((CellLayout) workspace.getChildAt(i));
			}
			CellLayout firstScreen = screens.get(0);
			ScreensAdapter adapter = new ScreensAdapter(launcher, screens, new DragGridScreenEdit(launcher), workspace);
			adapter.beginStartDragAndDrop(0);
			assertTrue(adapter.exchange(0, 2));
			adapter.callAfterStopGesture(true);
			assertEquals(2, AlmostNexusSettingsHelper.getDefaultScreen(launcher));
			assertEquals(2, workspace.indexOfChild(firstScreen));
			assertTrue(DeskTest.row(first.id).startsWith("2,"));
		} finally {
			Desk.close();
		}
	}
}
