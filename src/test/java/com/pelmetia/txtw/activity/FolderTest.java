package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.view.ChooseApplicationForUserFolderActivity;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.entity.ApplicationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

	@After
	public void closeDesk() throws Exception {
		Desk.close();
	}

	@Test
	public void aFolderOpensIsRenamedTakesChosenAppsAndLetsOneGo() throws Exception {
		ComponentName paint = Desk.install("com.example.paint", "画板");
		ComponentName game = Desk.install("com.example.game", "游戏");
		Launcher launcher = Desk.open().get();
		UserFolderInfo folder = new UserFolderInfo();
		folder.title = "我的";
		LauncherModel.addItemToDesk(launcher, folder, 0);
		ApplicationInfo inside = new ApplicationInfo();
		inside.setActivity(paint, Intent.FLAG_ACTIVITY_NEW_TASK);
		inside.title = "画板";
		inside.reviewStatus = SoftwareManageSysnch.approved;
		LauncherModel.addOrMoveItemInDatabase(launcher, inside, folder.id, 0, 0, 0);
		Launcher.reflashDesk.reflashDesk();
		Desk.settle();
		launcher.getWorkspace().setCurrentScreen(3);

		// open: the folder's apps in its grid
		Desk.item(launcher, "我的").performClick();
		Desk.settle();
		OpenUserFolder open = launcher.mDragLayer.getOpenFolder();
		assertEquals(1, open.mAppSlidingView.getAdapter().getCount());
		assertTrue(launcher.isFolderOpened());

		// rename through the folder's title
		open.mFolderName.performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(com.melsarel.library.R.id.edit_dialog_edit)).setText("画画");
		rename.findViewById(com.melsarel.library.R.id.btn_dialog_edit_left).performClick();
		Desk.settle();
		assertNull(launcher.mDragLayer.getOpenFolder());
		assertNotNull(Desk.item(launcher, "画画"));
		assertEquals(1, new LauncherModel().getFolderContentByID(launcher, folder.id).size());

		// add apps: the chooser's result holds the folder's new contents
		Desk.item(launcher, "画画").performClick();
		Desk.settle();
		launcher.mDragLayer.getOpenFolder().addBtn.performClick();
		Intent chooser = shadowOf(launcher).getNextStartedActivityForResult().intent;
		assertEquals(ChooseApplicationForUserFolderActivity.class.getName(), chooser.getComponent().getClassName());
		ArrayList<ApplicationInfo> chosen = new ArrayList<ApplicationInfo>(ChooseApplicationForUserFolderActivity.existApplicationList);
		ApplicationInfo added = new ApplicationInfo();
		added.setActivity(game, Intent.FLAG_ACTIVITY_NEW_TASK);
		added.title = "游戏";
		chosen.add(added);
		ChooseApplicationForUserFolderActivity.choosedApplicationInfos = chosen;
		shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK, new Intent());
		Desk.settle();
		assertEquals(2, new LauncherModel().getFolderContentByID(launcher, folder.id).size());
		open = launcher.mDragLayer.getOpenFolder();
		assertEquals(2, open.mAppSlidingView.getAdapter().getCount());

		// the folder keeps the desk's rule: an app the parent has not approved does not open
		shadowOf(launcher).clearNextStartedActivities();
		open.mAppSlidingView.performItemClick(null, 1, 1);
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertEquals("游戏 未通过家长审核，不能使用", ShadowToast.getTextOfLatestToast());

		// one app leaves: dragged out of the open folder onto the delete zone
		launcher.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
		Desk.settle();
		android.view.View gameIcon = open.mAppSlidingView.getChildAt(1);
		assertEquals("游戏", ((TextView) gameIcon).getText().toString());
		assertTrue(gameIcon.performLongClick());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		launcher.mDragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, 10, 0));
		launcher.mDragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 10, 0));
		Desk.settle();
		ArrayList<ApplicationInfo> left = new LauncherModel().getFolderContentByID(launcher, folder.id);
		assertEquals(1, left.size());
		assertEquals("画板", left.get(0).title);
	}

	@Test
	public void inSingleChoiceATappedAppReplacesTheOneTheFolderHad() throws Exception {
		ComponentName paint = Desk.install("com.example.paint", "画板");
		Desk.install("com.example.game", "游戏");
		Desk.open();
		ApplicationInfo had = new ApplicationInfo();
		had.setActivity(paint, Intent.FLAG_ACTIVITY_NEW_TASK);
		had.title = "画板";
		ChooseApplicationForUserFolderActivity.existApplicationList = new ArrayList<ApplicationInfo>(java.util.Arrays.asList(had));
		Intent intent = new Intent(Desk.app(), ChooseApplicationForUserFolderActivity.class);
		intent.putExtra(ChooseApplicationForUserFolderActivity.INTENT_SINGLE_CHOOSE, true);
		ChooseApplicationForUserFolderActivity chooser = org.robolectric.Robolectric.buildActivity(ChooseApplicationForUserFolderActivity.class, intent).setup().get();
		android.widget.GridView grid = (android.widget.GridView) chooser.findViewById(R.id.gv_app_list);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			android.view.View row = grid.getAdapter().getView(i, null, grid);
			if ("游戏".equals(((TextView) row.findViewById(com.melsarel.child.R.id.tv_app_name)).getText().toString())) {
				row.performClick();
			}
		}
		chooser.findViewById(com.melsarel.child.R.id.btn_confirm).performClick();
		assertEquals(1, ChooseApplicationForUserFolderActivity.choosedApplicationInfos.size());
		assertEquals("游戏", ChooseApplicationForUserFolderActivity.choosedApplicationInfos.get(0).title);
	}

	@Test
	public void theClassicFolderFetchesTheMarketsAppsForTheChildsAgeWithTheirIconsAndKeepsItsName() throws Exception {
		Launcher launcher = Desk.open().get();
		Desk.item(launcher, launcher.getString(R.string.str_classic_application)).performClick();
		Desk.waitFor(() -> launcher.mDragLayer.getOpenFolder() != null
				&& launcher.mDragLayer.getOpenFolder().mAppSlidingView.getAdapter().getCount() == 7);
		OpenUserFolder open = launcher.mDragLayer.getOpenFolder();
		ApplicationInfo first = open.mAppSlidingView.getAdapter().getItem(0);
		assertEquals("识字乐园", first.title);
		assertFalse(open.mFolderName.hasOnClickListeners());
		Desk.waitFor(() -> first.icon != null);
	}
}
