package com.melsarel.child.view.onekeycleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;
import com.melsarel.child.activity.CleanDialogActivity;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One-key clean: the floating rocket opens the clean panel; memory, clean and the quick toggles. */
@RunWith(RobolectricTestRunner.class)
public class RocketServiceTest {

	@Test
	public void theRocketOpensTheCleanPanelWhoseButtonsCleanAndToggle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		OemConstantSharedPreference.setHaveDeskSate(app, 0);
		ChildConstantSharedPreference.setOneKeyCleanUp(app, true);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 2048L * 1024 * 1024;
		memory.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		RocketService.startRocketService(app);
		assertEquals(RocketService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		Robolectric.buildService(RocketService.class).create().startCommand(0, 1);
		WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		java.util.List<View> shown = ((org.robolectric.shadows.ShadowWindowManagerImpl) shadowOf(windows)).getViews();
		View rocket = shown.get(shown.size() - 1);
		long now = SystemClock.uptimeMillis();
		rocket.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		rocket.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();

		CleanDialogActivity panel = (CleanDialogActivity) ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		assertEquals("已用1536MB", ((TextView) panel.findViewById(R.id.tv_used)).getText().toString());
		assertEquals("可用512MB", ((TextView) panel.findViewById(R.id.tv_available)).getText().toString());
		panel.findViewById(R.id.btn_clean).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("内存"));

		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		panel.findViewById(R.id.ibtn_wifi).performClick();
		assertFalse(wifi.isWifiEnabled());
		panel.findViewById(R.id.ibtn_auto_rotate).performClick();
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
		int brightness = Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
		panel.findViewById(R.id.ibtn_brightness).performClick();
		assertTrue(brightness != Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

		panel.findViewById(R.id.img_setting).performClick();
		assertFalse(panel.isShowing());
		assertEquals("com.pelmetia.txtw.activity.SettingsActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
