package com.melsarel.app.market.lib.activity;

import static com.melsarel.app.market.lib.MarketBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsarel.app.market.lib.MarketBackend;
import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.data.listener.AppDisablePackageNameListener;
import com.melsarel.app.market.lib.entity.AppMarketInstalledAppEntity;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.image.ImageFileCache;
import com.melsarel.library.util.DialogConfirm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** The screens of the market home's menu: installed apps, updates, settings. */
@RunWith(RobolectricTestRunner.class)
public class AppMarketMenuActivitiesTest {

	@Rule
	public final MarketBackend backend = new MarketBackend();

	private final Application app = RuntimeEnvironment.getApplication();

	private AppMarketMainActivity main;

	/** Opens the menu item's screen with the intent that the market home starts it with. */
	private <T extends Activity> T openFromMenu(Class<T> type, int item) {
		main = Robolectric.buildActivity(AppMarketMainActivity.class).setup().get();
		main.findViewById(item).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void installedAppsMarkWhatTheParentDisabled() throws Exception {
		MarketBackend.install("com.example.market.shizi", "1.2", "识字乐园");
		MarketBackend.install("com.example.market.shudu", "2.2", "数独");
		final HashMap<String, Integer> disabled = new HashMap<String, Integer>();
		disabled.put("com.example.market.shudu数独", 1);
		AppDisablePackageNameListener.removeAllListener();
		AppDisablePackageNameListener.addListener(() -> disabled);

		AppMarketMenuInstalledActivity installed = openFromMenu(AppMarketMenuInstalledActivity.class, R.id.ll_menu_installed);
		assertEquals("已安装", ((TextView) installed.findViewById(R.id.txt_title_bar_main_title)).getText().toString());
		final ListView list = (ListView) installed.findViewById(R.id.pagelistview_menu_installed);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			AppMarketInstalledAppEntity entity = (AppMarketInstalledAppEntity) list.getAdapter().getItem(i);
			View row = list.getAdapter().getView(i, null, list);
			boolean isShudu = entity.getPackageName().equals("com.example.market.shudu");
			assertEquals(isShudu ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_verify_review_status).getVisibility());
		}
		AppDisablePackageNameListener.removeAllListener();
	}

	@Test
	public void installedAppsListEmptiesWhenTheLastAppWasRemoved() throws Exception {
		MarketBackend.install("com.example.market.shizi", "1.2", "识字乐园");
		main = Robolectric.buildActivity(AppMarketMainActivity.class).setup().get();
		main.findViewById(R.id.ll_menu_installed).performClick();
		ActivityController<AppMarketMenuInstalledActivity> screen = Robolectric.buildActivity(
				AppMarketMenuInstalledActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		final ListView list = (ListView) screen.get().findViewById(R.id.pagelistview_menu_installed);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
		layOut(list);
		assertEquals(1, list.getChildCount());

		// back on the screen after the app was removed
		shadowOf(app.getPackageManager()).removePackage("com.example.market.shizi");
		screen.pause().resume();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		layOut(list);
		assertEquals(0, list.getChildCount());
	}

	private static void layOut(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	@Test
	public void updatesListNewerVersionsAndTellTheHomeTheirCount() throws Exception {
		MarketBackend.install("com.example.market.shizi", "1.0", "识字乐园");
		MarketBackend.install("com.example.market.pinyin", "2.0", "拼音课堂");
		AppMarketMenuUpdateActivity updates = openFromMenu(AppMarketMenuUpdateActivity.class, R.id.ll_menu_update);
		final ListView list = (ListView) updates.findViewById(R.id.pagelistview_menu_update);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("识字乐园", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("1.0", ((TextView) row.findViewById(R.id.tv_current_version_code)).getText().toString());
		assertEquals("1.2", ((TextView) row.findViewById(R.id.tv_version_code)).getText().toString());
		assertEquals("更新", ((TextView) row.findViewById(R.id.btn_update)).getText().toString());
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
		waitFor(() -> "1".equals(((TextView) main.findViewById(R.id.tv_update_num)).getText().toString()));
	}

	@Test
	public void settingsAreStoredAndClearApksAndCache() throws Exception {
		AppMarketMenuSettingActivity settings = openFromMenu(AppMarketMenuSettingActivity.class, R.id.ll_menu_setting);
		TextView allow3g = (TextView) settings.findViewById(R.id.ib_3g_allow_download);
		assertEquals("关", allow3g.getText().toString());
		settings.findViewById(R.id.rl_3g_allow_download).performClick();
		assertEquals("开", allow3g.getText().toString());
		assertTrue(SharedPreferenceUtil.getBoolean(app, "app_market_config", "is_allow_3g_download", false));
		settings.findViewById(R.id.rl_downloaded_install).performClick();
		assertFalse(SharedPreferenceUtil.getBoolean(app, "app_market_config", "is_download_install", true));

		settings.findViewById(R.id.rl_3g_download_limite).performClick();
		android.app.Dialog limit = ShadowDialog.getLatestDialog();
		((SeekBar) limit.findViewById(R.id.sb_download_limit_dialog)).setProgress(30);
		limit.findViewById(R.id.bt_download_limit_confirm).performClick();
		assertEquals(30, SharedPreferenceUtil.getInt(app, "app_market_config", "download_bytes_limit_by_3g", 0));
		assertEquals("30M", ((TextView) settings.findViewById(R.id.tv_setting_download_num)).getText().toString());

		settings.findViewById(R.id.rl_install_location).performClick();
		android.app.Dialog location = ShadowDialog.getLatestDialog();
		location.findViewById(R.id.rb_install_sd).performClick();
		location.findViewById(R.id.bt_install_location_confirm).performClick();
		// pm cannot run here, so the location is not applied: neither the setting nor the label claims it
		assertEquals(0, SharedPreferenceUtil.getInt(app, "app_market_config", "app_install_location", 0));
		assertEquals(app.getString(R.string.str_app_default_install_location), ((TextView) settings.findViewById(R.id.tv_install_location)).getText().toString());

		// clearing apks deletes those of installed apps only
		MarketBackend.install("com.example.market.shizi", "1.2", "识字乐园");
		final File installedApk = MarketBackend.cachedApk("com.example.market.shizi");
		File otherApk = MarketBackend.cachedApk("com.example.market.pinyin");
		settings.findViewById(R.id.bt_clear_installed_apk).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.melsarel.library.R.id.btn_dialog_confirm_left).performClick();
		waitFor(() -> !installedApk.exists());
		assertTrue(otherApk.exists());

		// with no image loaded or cached yet, as in a fresh process, it clears as well
		java.lang.reflect.Field memory = com.melsarel.base.utils.image.ImageMemoryCache.class.getDeclaredField("mSoftCache");
		memory.setAccessible(true);
		Object loaded = memory.get(null);
		memory.set(null, null);
		settings.findViewById(R.id.bt_clear_history_cache).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.melsarel.library.R.id.btn_dialog_confirm_left).performClick();
		waitFor(() -> "缓存数据清除成功".equals(ShadowToast.getTextOfLatestToast()));
		memory.set(null, loaded);
		ShadowToast.reset();

		// what browsing left: a file of the app and a cached image
		final File kept = new File(app.getFilesDir(), "page.cache");
		Files.write(kept.toPath(), new byte[] { 1 });
		File image = new File(new ImageFileCache().getDirectory(), "icon");
		image.getParentFile().mkdirs();
		Files.write(image.toPath(), new byte[] { 1 });
		settings.findViewById(R.id.bt_clear_history_cache).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogConfirm);
		ShadowDialog.getLatestDialog().findViewById(com.melsarel.library.R.id.btn_dialog_confirm_left).performClick();
		waitFor(() -> "缓存数据清除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(kept.exists() || otherApk.exists() || image.exists());
	}
}
