package com.pelmetia.txtw_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.control.LauncherSettingControl;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.view.AboutTelephoneActivity;
import com.pelmetia.txtw.launcher.view.ProgramManagerActivity;
import com.melsarel.child.ChildBackend;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsActivityTest {

	/** Taps the row of list whose flag is flag. */
	private static void tap(Activity screen, int list, int flag) {
		ListView rows = (ListView) screen.findViewById(list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((LauncherSettingControl.SettingsItem) rows.getAdapter().getItem(i)).flag == flag) {
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + flag);
	}

	private static void holdTitle(Activity screen, long millis) {
		View title = screen.findViewById(com.melsarel.child.R.id.rly_title_bar);
		// on the title text in the middle of the bar (the back arrow and the button take their own touches)
		float x = title.getWidth() / 2f;
		float y = title.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		title.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		title.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_MOVE, x, y, 0));
		title.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void theSettingsOpenTheSystemScreensTheRingtonePickerAndTheProgramManager() {
		Application app = RuntimeEnvironment.getApplication();
		LauncherSettingsActivity screen = Robolectric.buildActivity(LauncherSettingsActivity.class).setup().get();
		tap(screen, R.id.lv_wireless_network, LauncherSettingControl.WLAN_SETTING);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		tap(screen, R.id.lv_personal_setting, LauncherSettingControl.RINGTONE_SETTING);
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		Uri song = Uri.parse("content://media/internal/audio/media/7");
		shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertFalse(song.equals(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)));
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, song));
		assertEquals(song, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

		tap(screen, R.id.lv_system_settting, LauncherSettingControl.PROGRAM_MANAGE);
		assertEquals(ProgramManagerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		tap(screen, R.id.lv_system_settting, LauncherSettingControl.ABOUT_PHONE);
		Intent aboutIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(AboutTelephoneActivity.class.getName(), aboutIntent.getComponent().getClassName());
		Activity about = Robolectric.buildActivity(AboutTelephoneActivity.class, aboutIntent).setup().get();
		assertEquals(screen.getString(R.string.str_about_phone),
				((TextView) about.findViewById(com.melsarel.message.R.id.txt_title_bar_main_title)).getText().toString());
	}

	@Test
	public void holdingTheTitleTenSecondsAsksForThePasswordAndTheRightOneExitsTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		LibConstantSharedPreference.setVersion(app, 2); // product versions other than 1 hide the exit behind the title
		LauncherSettingsActivity screen = Robolectric.buildActivity(LauncherSettingsActivity.class).setup().get();
		int dialogs = ShadowDialog.getShownDialogs().size();
		holdTitle(screen, 9000);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		holdTitle(screen, 10500);
		Dialog password = ShadowDialog.getLatestDialog();
		assertTrue(password.isShowing());

		EditText field = (EditText) password.findViewById(com.melsarel.message.R.id.edit_password);
		field.setText("00000000");
		password.findViewById(com.melsarel.child.R.id.tv_confirm).performClick();
		assertEquals(screen.getString(R.string.str_password_error), ShadowToast.getTextOfLatestToast());
		assertTrue(password.isShowing());

		field.setText(ChildBackend.PASSWORD);
		password.findViewById(com.melsarel.child.R.id.tv_confirm).performClick();
		assertFalse(password.isShowing());
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(com.melsarel.library.R.id.btn_dialog_confirm_left).performClick();
		ChildBackend.waitFor(() -> !ChildConstantSharedPreference.getUserIsLogin(app));
		assertEquals(-1, LibConstantSharedPreference.getBindId(app));
	}

	@Test
	public void brightnessNeverGoesBelowThirtyAutoModeFixesItAndCancelPutsItBack() {
		Application app = RuntimeEnvironment.getApplication();
		CommonUtil.setScreenBrightnessValue(app, 120);
		CommonUtil.setAutoBrightnessMode(app, false);
		LauncherSettingsActivity screen = Robolectric.buildActivity(LauncherSettingsActivity.class).setup().get();
		tap(screen, R.id.lv_personal_setting, LauncherSettingControl.AUTO_ADJUST_BRIGHTNESS);
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekBar);
		assertEquals(120, bar.getProgress());
		bar.setProgress(10);
		assertEquals(30, CommonUtil.getScreenBrightnessValue(app));
		bar.setProgress(200);
		assertEquals(200, CommonUtil.getScreenBrightnessValue(app));
		CheckBox auto = (CheckBox) dialog.findViewById(com.melsarel.child.R.id.checkbox);
		auto.setChecked(true);
		assertTrue(CommonUtil.isAutoBrightnessMode(app));
		assertEquals(102, CommonUtil.getScreenBrightnessValue(app));
		assertEquals(View.GONE, bar.getVisibility());

		dialog.findViewById(com.melsarel.child.R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(CommonUtil.isAutoBrightnessMode(app));
		assertEquals(120, CommonUtil.getScreenBrightnessValue(app));
	}
}
