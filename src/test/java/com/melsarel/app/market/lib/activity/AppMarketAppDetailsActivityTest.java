package com.melsarel.app.market.lib.activity;

import static com.melsarel.app.market.lib.MarketBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melsarel.app.market.lib.MarketBackend;
import com.melsarel.app.market.lib.R;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.download.DownloadFileUtil;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.library.util.DialogConfirm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import standin.market.MarketModule;

@RunWith(RobolectricTestRunner.class)
public class AppMarketAppDetailsActivityTest {

	private static final String APK = "http://127.0.0.1:18080/market/apk/com.example.market.shizi.apk";

	@Rule
	public final MarketBackend backend = new MarketBackend();

	private final Application app = RuntimeEnvironment.getApplication();

	private AppMarketAppDetailsActivity open(int actionFrom, int id) throws Exception {
		Intent intent = new Intent(app, AppMarketAppDetailsActivity.class).putExtra("ACTION_FROM", actionFrom).putExtra("APPLICATION_ID", id);
		final AppMarketAppDetailsActivity details = Robolectric.buildActivity(AppMarketAppDetailsActivity.class, intent).setup().get();
		waitFor(() -> details.findViewById(R.id.ll_appInfo).getVisibility() == View.VISIBLE);
		return details;
	}

	private static String text(AppMarketAppDetailsActivity details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAppAndInstallsWithPauseContinueAndCancel() throws Exception {
		MarketModule.apkGate = new CountDownLatch(1);
		AppMarketAppDetailsActivity details = open(0, 101);
		assertEquals("识字乐园", text(details, R.id.tv_software_name));
		assertEquals(4.5f, ((RatingBar) details.findViewById(R.id.ratingBar)).getRating(), 0.01);
		assertEquals("1200人安装", text(details, R.id.tv_install_count));
		String message = text(details, R.id.tv_message);
		assertTrue(message, message.contains("1.2") && message.contains("2.0MB") && message.contains("2014-03-01") && message.contains("乐学工作室"));
		assertEquals("看图识字，边玩边学", text(details, R.id.tv_desc));

		ViewGroup shots = (ViewGroup) details.findViewById(R.id.lly_screenshots);
		assertEquals(2, shots.getChildCount());
		shots.getChildAt(1).performClick();
		Dialog showcase = ShadowDialog.getLatestDialog();
		assertTrue(showcase.isShowing());
		assertEquals(1, ((ViewPager) showcase.findViewById(R.id.vp_image)).getCurrentItem());
		showcase.dismiss();

		final Button install = (Button) details.findViewById(R.id.btn_install);
		assertEquals("安装", install.getText().toString());
		install.performClick();
		waitFor(() -> backend.module.installedCount(101) == 1201);
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_is_downloading).getVisibility());
		DownloadTaskManager downloads = DownloadTaskManager.getInstance(app);
		assertNotNull(downloads.getDownloadTask(APK));

		Button pause = (Button) details.findViewById(R.id.bt_pause);
		pause.performClick();
		assertEquals("继续", pause.getText().toString());
		assertNull(downloads.getDownloadTask(APK));
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_is_downloading).getVisibility());
		pause.performClick();
		assertEquals("暂停", pause.getText().toString());
		assertNotNull(downloads.getDownloadTask(APK));

		details.findViewById(R.id.bt_cancel).performClick();
		assertNull(downloads.getDownloadTask(APK));
		assertEquals(View.GONE, details.findViewById(R.id.ll_is_downloading).getVisibility());
		assertEquals(View.VISIBLE, install.getVisibility());
		MarketModule.apkGate.countDown();
	}

	/** Mobile data: ask unless 3G downloads are allowed and this month's quota (in MB) holds the app. */
	@Test
	public void mobileDataAsksFirstUnlessTheMonthlyQuotaHolds() throws Exception {
		MarketBackend.network(ConnectivityManager.TYPE_MOBILE);
		AppMarketAppDetailsActivity details = open(0, 101);
		details.findViewById(R.id.btn_install).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogConfirm);
		assertEquals(app.getString(R.string.str_2g_3g_confirm_download),
				((TextView) ShadowDialog.getLatestDialog().findViewById(com.melsarel.library.R.id.txt_dialog_confirm_message)).getText().toString());
		assertEquals(1200, backend.module.installedCount(101));

		// allowed, 1 MB a month, 1 MB used: the 2 MB app is over the quota
		SharedPreferenceUtil.setBooleanValue(app, "app_market_config", "is_allow_3g_download", true);
		SharedPreferenceUtil.setIntValue(app, "app_market_config", "download_bytes_limit_by_3g", 1);
		SharedPreferenceUtil.setIntValue(app, "app_market_config", "download_bytes_by_3g", 1024 * 1024);
		SharedPreferenceUtil.setIntValue(app, "app_market_config", "download_bytes_by_3g_update_time", DateTimeUtil.getThisMonth());
		ShadowDialog.reset();
		details = open(0, 101);
		details.findViewById(R.id.btn_install).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogConfirm);
		assertEquals(app.getString(R.string.str_2g_3g_download_over_limit),
				((TextView) ShadowDialog.getLatestDialog().findViewById(com.melsarel.library.R.id.txt_dialog_confirm_message)).getText().toString());

		// 5 MB a month, used last month: the counter starts again and the download goes ahead, counted
		SharedPreferenceUtil.setIntValue(app, "app_market_config", "download_bytes_limit_by_3g", 5);
		SharedPreferenceUtil.setIntValue(app, "app_market_config", "download_bytes_by_3g", 5 * 1024 * 1024);
		SharedPreferenceUtil.setIntValue(app, "app_market_config", "download_bytes_by_3g_update_time", DateTimeUtil.getThisMonth() - 1);
		ShadowDialog.reset();
		details = open(0, 101);
		details.findViewById(R.id.btn_install).performClick();
		final File apk = new File(DownloadFileUtil.getFileCacheDir(app), "com.example.market.shizi.apk");
		waitFor(() -> apk.length() == new File("stubs/server/standin/market/apk/com.example.market.shizi.apk").length()
				&& DownloadTaskManager.getInstance(app).getDownloadTask(APK) == null);
		assertFalse(ShadowDialog.getLatestDialog() instanceof DialogConfirm);
		assertEquals(1201, backend.module.installedCount(101));
		assertEquals(apk.length(), SharedPreferenceUtil.getInt(app, "app_market_config", "download_bytes_by_3g", -1));
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	/** The button compares the market's version name with the installed one. */
	@Test
	public void installedOlderVersionOffersUpdateAndTheSameVersionOpens() throws Exception {
		MarketBackend.install("com.example.market.shizi", "1.0", "识字乐园");
		assertEquals("更新", ((Button) open(0, 101).findViewById(R.id.btn_install)).getText().toString());
		MarketBackend.install("com.example.market.shizi", "1.2", "识字乐园");
		AppMarketAppDetailsActivity details = open(0, 101);
		Button button = (Button) details.findViewById(R.id.btn_install);
		assertEquals("打开", button.getText().toString());
		assertFalse(text(details, R.id.tv_message).contains("当前版本"));
		// versions compare by number: an installed 1.10 is newer than the market's 1.2
		MarketBackend.install("com.example.market.shizi", "1.10", "识字乐园");
		assertEquals("打开", ((Button) open(0, 101).findViewById(R.id.btn_install)).getText().toString());
	}
}
