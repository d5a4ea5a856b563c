package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.view.SearchActivity;
import com.pelmetia.txtw.launcher.widgetview.WidgetClean;
import com.pelmetia.txtw.launcher.widgetview.WidgetGreenNet;
import com.pelmetia.txtw.launcher.widgetview.WidgetLearningSpace;
import com.pelmetia.txtw.launcher.widgetview.WidgetQuickSettingDialog;
import com.pelmetia.txtw.launcher.widgetview.WidgetTool;
import com.pelmetia.txtw.launcher.widgetview.WidgetWeather;
import com.melsarel.base.dao.DownloadDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	@After
	public void closeDesk() throws Exception {
		Desk.close();
	}

	@Test
	public void theWeatherWidgetShowsTheChosenCitysWeather() throws Exception {
		Launcher launcher = Desk.open().get();
		WidgetWeather weather = Desk.widget(launcher, WidgetWeather.class);
		weather.findViewById(R.id.tv_city_name).performClick();
		Dialog cities = ShadowDialog.getLatestDialog();
		ListView list = (ListView) ((android.view.ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("北京", String.valueOf(list.getAdapter().getItem(0)));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Desk.waitFor(() -> "12°".equals(((TextView) weather.findViewById(R.id.tv_current_temperature)).getText().toString()));
		assertEquals("北京", ((TextView) weather.findViewById(R.id.tv_city_name)).getText().toString());
		assertEquals("5°~15° 晴", ((TextView) weather.findViewById(R.id.tv_temperature_scope)).getText().toString());
	}

	@Test
	public void theCleanerFreesMemoryAndTheToolWidgetSwitchesTheRinger() throws Exception {
		ActivityManager am = (ActivityManager) Desk.app().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 1000L * 1024 * 1024;
		memory.availMem = 250L * 1024 * 1024;
		shadowOf(am).setMemoryInfo(memory);
		Launcher launcher = Desk.open().get();

		WidgetClean clean = Desk.widget(launcher, WidgetClean.class);
		assertEquals("75%", ((TextView) clean.findViewById(R.id.tv_percent_widget_clean)).getText().toString());
		clean.performClick();
		memory.availMem = 600L * 1024 * 1024;
		shadowOf(am).setMemoryInfo(memory);
		// the bar runs down to 0 and up to the new share, a step each 10 ms
		for (int i = 0; i < 200 && !"40%".equals(((TextView) clean.findViewById(R.id.tv_percent_widget_clean)).getText().toString()); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
		assertEquals("40%", ((TextView) clean.findViewById(R.id.tv_percent_widget_clean)).getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("350"));

		AudioManager audio = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		WidgetTool tool = Desk.widget(launcher, WidgetTool.class);
		tool.toggleRingtone.performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		tool.findViewById(R.id.toggle_more).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof WidgetQuickSettingDialog);
	}

	@Test
	public void theAppWidgetsOpenSearchInstallTheBrowserAndFetchTheirApps() throws Exception {
		Launcher launcher = Desk.open().get();

		launcher.findViewById(R.id.search_src_text).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		Desk.widget(launcher, WidgetGreenNet.class).findViewById(com.melsarel.school.R.id.iv_icon).performClick();
		Desk.waitFor(() -> {
			Intent next = shadowOf(Desk.app()).peekNextStartedActivity();
			return next != null && "application/vnd.android.package-archive".equals(next.getType());
		});

		Desk.widget(launcher, WidgetLearningSpace.class).findViewById(com.melsarel.school.R.id.iv_icon).performClick();
		assertEquals(launcher.getString(R.string.str_add_to_download_manager), ShadowToast.getTextOfLatestToast());
		assertNotNull(new DownloadDao(launcher).getDownloadEntityByUrl(launcher.getString(com.melsarel.child.R.string.str_learning_space_apk_url)));
		// the download finishes and the installer is offered the package that the widget checks for
		String learningSpace = launcher.getString(com.melsarel.school.R.string.str_learning_space_packagename);
		Desk.waitFor(() -> {
			Intent next = shadowOf(Desk.app()).getNextStartedActivity();
			return next != null && next.getData() != null && next.getData().getPath().endsWith(".apk")
					&& learningSpace.equals(launcher.getPackageManager().getPackageArchiveInfo(next.getData().getPath(), 0).packageName);
		});

		launcher.getWorkspace().setCurrentScreen(2);
		ListView recommend = (ListView) launcher.findViewById(R.id.lv_app_recommend);
		Desk.waitFor(() -> recommend.getAdapter() != null && recommend.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, recommend.getVisibility());
	}
}
