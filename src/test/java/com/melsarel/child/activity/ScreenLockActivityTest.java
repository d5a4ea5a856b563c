package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;
import com.melsarel.child.control.ScreenLockShowAppControl;
import com.melsarel.child.dao.ChildUserInfoDao;
import com.melsarel.child.entity.ChildUserInfoEntity;
import com.melsarel.child.factory.ChildUserInfoFactory;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatusBarManager;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockActivityTest {

	@Test
	public void showsTheSchoolHeaderTheAppsTheTimeAndTheIncomingCall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		LibConstantSharedPreference.setVersion(app, 2);
		new ChildUserInfoDao(app).saveOrUpdateEntity((ChildUserInfoEntity) new ChildUserInfoFactory().getSchoolUserInfo(app).get("entity"));
		// 家长再加两个锁屏时可用的应用：超出底部四个的进入分页网格
		JSONArray apps = ChildBackend.parent(app).getJSONArray("show_apps");
		apps.put(new JSONObject(apps.getJSONObject(1).toString()).put("soft_name", "课程表二"));
		apps.put(new JSONObject(apps.getJSONObject(0).toString()).put("soft_name", "联系人二"))
				.put(new JSONObject(apps.getJSONObject(1).toString()).put("soft_name", "课程表三"));
		new ScreenLockShowAppControl().syncScreenLockShowApp(app);
		ChildConstantSharedPreference.setExecuteLock(app, true);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
		app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
		shadowOf(android.os.Looper.getMainLooper()).idle();

		final ScreenLockActivity lock = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
		ChildBackend.waitFor(() -> lock.findViewById(R.id.lly_third).getVisibility() == View.VISIBLE);

		assertEquals("实验小学", text(lock, R.id.tv_school_family_school));
		assertEquals("三年级二班", text(lock, R.id.tv_school_family_class));
		assertEquals("小明", text(lock, R.id.tv_school_family_name));
		assertTrue(text(lock, R.id.tv_school_family_time).matches("\\d\\d:\\d\\d"));
		assertTrue(text(lock, R.id.tv_school_family_weekday).startsWith("星期"));
		assertEquals(View.VISIBLE, lock.findViewById(R.id.lly_fourth).getVisibility());
		PagedDragDropGrid grid = (PagedDragDropGrid) lock.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		ViewGroup page = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
		assertEquals(2, page.getChildCount());
		assertEquals("联系人二", ((TextView) page.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
		page.getChildAt(0).performClick();
		assertEquals(ScreenLockContactActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

		// 来电面板
		assertEquals(View.VISIBLE, lock.findViewById(R.id.lly_incoming).getVisibility());
		assertEquals("13800000001", text(lock, R.id.tv_phone_number));
		app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, lock.findViewById(R.id.lly_offhook).getVisibility());
		app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, lock.findViewById(R.id.rly_call).getVisibility());

		// 底部第一个应用：本应用的联系人界面
		lock.findViewById(R.id.img_first).performClick();
		Intent contact = shadowOf(lock).getNextStartedActivity();
		assertEquals(ScreenLockContactActivity.class.getName(), contact.getComponent().getClassName());

		// 点时间打开闹钟
		lock.findViewById(R.id.tv_school_family_time).performClick();
		assertEquals("android.intent.action.SET_ALARM", shadowOf(lock).getNextStartedActivity().getAction());

		// 返回键无效
		assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(lock.isFinishing());
	}

	/** The status bar of the running Android (its panels collapse through collapsePanels since Android 4.2). */
	@Implements(StatusBarManager.class)
	public static class StatusBar extends ShadowStatusBarManager {
		static volatile int collapsed;

		@Implementation
		protected void collapsePanels() {
			collapsed++;
		}
	}

	@Test
	@Config(shadows = StatusBar.class)
	public void theLockScreenCollapsesTheStatusBar() throws Exception {
		Robolectric.buildActivity(ScreenLockActivity.class).setup().windowFocusChanged(true);
		ChildBackend.waitFor(() -> StatusBar.collapsed > 0);
	}

	private static Intent phoneState(String state) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000001");
	}

	private static String text(ScreenLockActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
