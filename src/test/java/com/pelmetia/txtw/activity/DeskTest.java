package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.transition.RotateTransition;
import com.pelmetia.txtw.launcher.widgetview.WidgetWeather;
import com.melsarel.child.service.BootService;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.entity.ApplicationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeskTest {

	@After
	public void closeDesk() throws Exception {
		Desk.close();
	}

	@Test
	public void theDeskShowsItsStoredItemsAndWidgetsAndOpensOnlyAllowedApps() throws Exception {
		ComponentName paint = Desk.install("com.example.paint", "画板");
		ComponentName game = Desk.install("com.example.game", "游戏");
		Launcher launcher = Desk.open().get();
		// the desk starts the guard (the boot service starts the time rules, push, call filter and location)
		java.util.List<String> services = new java.util.ArrayList<String>();
		for (Intent service; (service = shadowOf(launcher).getNextStartedService()) != null;) {
			services.add(service.getComponent().getClassName());
		}
		assertTrue(services.contains(BootService.class.getName()));
		Desk.storeOnDesk(paint, "画板", SoftwareManageSysnch.approved);
		Desk.storeOnDesk(game, "游戏", SoftwareManageSysnch.audit);
		Launcher.reflashDesk.reflashDesk();
		Desk.settle();

		// the first desk: widgets, the preset entries and folders, and the stored apps on a page of their own
		assertEquals(4, launcher.getWorkspace().getChildCount());
		assertEquals("●○○○", ((TextView) launcher.findViewById(R.id.tv_page_indicator)).getText().toString());
		assertNotNull(Desk.item(launcher, launcher.getString(R.string.str_message_center)));
		assertNotNull(Desk.item(launcher, launcher.getString(R.string.str_classic_application)));
		WidgetWeather weather = Desk.widget(launcher, WidgetWeather.class);
		Desk.waitFor(() -> "26°".equals(((TextView) weather.findViewById(R.id.tv_current_temperature)).getText().toString()));
		assertEquals("厦门", ((TextView) weather.findViewById(R.id.tv_city_name)).getText().toString());

		Desk.item(launcher, "画板").performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(paint, started.getComponent());

		Desk.item(launcher, "游戏").performClick();
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSwipeTurnsThePageWithTheChosenEffect() throws Exception {
		Launcher launcher = Desk.open().get();
		AlmostNexusSettingsHelper.setScreenTransitionStyle(launcher, Workspace.TRANSITION_ROTATE);
		Workspace workspace = launcher.getWorkspace();
		long t = SystemClock.uptimeMillis();
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 200, 0));
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		assertTrue(workspace.getTransition() instanceof RotateTransition);
		workspace.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 381, android.graphics.Bitmap.Config.ARGB_8888)));
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 200, 0));
		Desk.settle();
		assertEquals(1, workspace.getCurrentScreen());
		assertEquals("○●○", ((TextView) launcher.findViewById(R.id.tv_page_indicator)).getText().toString());
	}

	@Test
	public void iconsMoveToAnotherCellIntoAFolderAndOffTheDesk() throws Exception {
		ComponentName paint = Desk.install("com.example.paint", "画板");
		ComponentName game = Desk.install("com.example.game", "游戏");
		Launcher launcher = Desk.open().get();
		ApplicationInfo paintInfo = Desk.storeOnDesk(paint, "画板", SoftwareManageSysnch.approved);
		ApplicationInfo gameInfo = Desk.storeOnDesk(game, "游戏", SoftwareManageSysnch.approved);
		UserFolderInfo folder = new UserFolderInfo();
		folder.title = "我的";
		LauncherModel.addItemToDesk(launcher, folder, 0);
		Launcher.reflashDesk.reflashDesk();
		Desk.settle();
		Workspace workspace = launcher.getWorkspace();
		workspace.setCurrentScreen(3);
		DragLayer dragLayer = launcher.mDragLayer;

		// to another cell of the page
		drag(launcher, Desk.item(launcher, "画板"), 2 * 80 + 40, 2 * 95 + 40);
		assertEquals("3,2,2," + LauncherModel.CONTAINER_DESKTOP, row(paintInfo.id));

		// into the folder
		drag(launcher, Desk.item(launcher, "游戏"), Desk.item(launcher, "我的").getLeft() + 10, Desk.item(launcher, "我的").getTop() + 60);
		assertNull(Desk.item(launcher, "游戏"));
		assertTrue(row(gameInfo.id).endsWith("," + folder.id));

		// off the desk
		drag(launcher, Desk.item(launcher, "画板"), 160, 10);
		assertNull(Desk.item(launcher, "画板"));
		assertNull(row(paintInfo.id));
		assertTrue(dragLayer.findViewById(R.id.delete_zone).getVisibility() != View.VISIBLE);
	}

	/** Long-presses the icon and drops it at x, y of the desk. */
	static void drag(Launcher launcher, View icon, int x, int y) throws Exception {
		assertTrue(icon.performLongClick());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		launcher.mDragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		launcher.mDragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Desk.settle();
	}

	/** "screen,cellX,cellY,container" of the desk row, or null when there is none. */
	static String row(long id) {
		Cursor c = LauncherProvider.getDatabase().query(LauncherProvider.TABLE_FAVORITES, new String[] { "screen", "cellX", "cellY", "container" },
				"_id=?", new String[] { String.valueOf(id) }, null, null, null);
		try {
			return c.moveToFirst() ? c.getInt(0) + "," + c.getInt(1) + "," + c.getInt(2) + "," + c.getLong(3) : null;
		} finally {
			c.close();
		}
	}
}
