package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.entity.ShowControlEntity;
import com.pelmetia.txtw.launcher.view.FeedBackActivity;
import com.pelmetia.txtw.launcher.view.PasswordDialog;
import com.pelmetia.txtw_lib.activity.LauncherSettingsActivity;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.child.ChildBackend;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.learn.resources.lib.WinExamActivity;
import com.melsarel.library.activity.FareRemindActivity;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoLauncherTest {

	private static String next(android.app.Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void withoutADeskThePlainHomeOffersGreenNetAndItsMorePopup() throws Exception {
		ChildBackend.loggedIn(Desk.app());
		OemConstantSharedPreference.setHaveDeskSate(Desk.app(), 0);
		OemConstantSharedPreference.setHaveExitSate(Desk.app(), 1);
		assertEquals(NoLauncher.class.getName(), ChildCommonUtil.getLauncherClassName(Desk.app()));
		NoLauncher home = Robolectric.buildActivity(NoLauncher.class).setup().get();
		Desk.settle();
		assertEquals(OemConstantSharedPreference.getOemName(home), ((TextView) home.findViewById(R.id.txt_title_bar_main_title)).getText().toString());

		View more = home.findViewById(R.id.frame_more_set);
		home.findViewById(R.id.img_title_bar_main_right).performClick();
		assertEquals(View.VISIBLE, more.getVisibility());
		home.findViewById(R.id.tv_feedback_manage).performClick();
		assertEquals(FeedBackActivity.class.getName(), next(home));
		assertEquals(View.GONE, more.getVisibility());
		home.findViewById(R.id.tv_setting_manage).performClick();
		assertEquals(LauncherSettingsActivity.class.getName(), next(home));
		home.findViewById(R.id.tv_exit_out_manage).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// green net: the bundled browser is offered; with the fee reminder on, the reminder instead
		home.findViewById(R.id.lly_green_net).performClick();
		Desk.waitFor(() -> shadowOf(Desk.app()).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(Desk.app()).getNextStartedActivity().getType());
		LibConstantSharedPreference.setIsReminder(home, true);
		home.findViewById(R.id.lly_green_net).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains(ChildCommonUtil.getLoginUserName(home)));
	}

	@Test
	public void theSchoolHomeTilesOpenTheirModulesAndStopAtAnExpiredFee() throws Exception {
		ChildBackend.loggedIn(Desk.app());
		OemConstantSharedPreference.setHaveDeskSate(Desk.app(), 0);
		LibConstantSharedPreference.setBusinessVersion(Desk.app(), 1);
		OemConstantSharedPreference.setLoadOemDetailComplete(Desk.app(), true);
		assertEquals(LsswNoLauncherManageActivity.class.getName(), ChildCommonUtil.getLauncherClassName(Desk.app()));
		LsswNoLauncherManageActivity home = Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup().get();
		Desk.settle();
		GridView tiles = (GridView) home.findViewById(R.id.gv_manage);

		click(tiles, home.getString(R.string.str_app_market_widget));
		assertEquals(AppMarketMainActivity.class.getName(), next(home));
		click(tiles, home.getString(R.string.str_win_exam));
		assertEquals(WinExamActivity.class.getName(), next(home));

		// the fee has run out: paid modules remind instead of opening
		LibConstantSharedPreference.setFareExpireDateString(home, "2000-01-01 00:00:00");
		click(tiles, home.getString(R.string.str_win_exam));
		Desk.settle();
		Intent remind = shadowOf(Desk.app()).getNextStartedActivity();
		assertEquals(FareRemindActivity.class.getName(), remind.getComponent().getClassName());
	}

	private static void click(GridView tiles, String title) {
		for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
			if (title.equals(((ShowControlEntity) tiles.getAdapter().getItem(i)).getTitle())) {
				tiles.performItemClick(tiles.getAdapter().getView(i, null, tiles), i, i);
				return;
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
