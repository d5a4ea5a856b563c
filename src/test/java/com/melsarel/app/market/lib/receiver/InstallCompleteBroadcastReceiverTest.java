package com.melsarel.app.market.lib.receiver;

import static com.melsarel.app.market.lib.MarketBackend.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melsarel.app.market.lib.MarketBackend;
import com.melsarel.base.utils.SharedPreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InstallCompleteBroadcastReceiverTest {

	@Rule
	public final MarketBackend backend = new MarketBackend();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void deletesTheInstalledApkOnlyWhenTheSettingSaysSo() throws Exception {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.market.shizi"));
		BroadcastReceiver receiver = null;
		for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(added)) {
			if (r instanceof InstallCompleteBroadcastReceiver) {
				receiver = r;
			}
		}
		final File apk = MarketBackend.cachedApk("com.example.market.shizi");
		receiver.onReceive(app, added);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(apk.exists());

		SharedPreferenceUtil.setBooleanValue(app, "app_market_config", "is_installed_delete_apk", true);
		File other = MarketBackend.cachedApk("com.example.market.pinyin");
		receiver.onReceive(app, added);
		waitFor(() -> !apk.exists());
		assertTrue(other.exists());
	}
}
