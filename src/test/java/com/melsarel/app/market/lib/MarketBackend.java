package com.melsarel.app.market.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.melsarel.app.market.lib.factory.AppMarketLoginFactory;
import com.melsarel.app.market.lib.util.AppMarketSharedPreference;
import com.melsarel.base.utils.download.DownloadFileUtil;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.child.ChildBackend;

import org.junit.rules.ExternalResource;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StubServer;
import standin.market.MarketModule;

/**
 * A rule: the market's stand-in back end reset to its seed and the market's connection to it before a
 * test; after it, once the app's requests, image loads and downloads have come back, the download manager (a
 * singleton holding this test's application) is let go.
 * Also the phone's state (network, installed apps) and a wait for the app's worker threads.
 */
public final class MarketBackend extends ExternalResource {

	public MarketModule module;

	@Override
	protected void before() throws Throwable {
		module = start();
	}

	@Override
	protected void after() {
		try {
			waitFor(ChildBackend::idle);
			Field manager = DownloadTaskManager.class.getDeclaredField("manager");
			manager.setAccessible(true);
			manager.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the back end and connects as the market does (AppMarketLoginFactory, token kept), on wifi. */
	private static MarketModule start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StubServer.start();
		MarketModule.instance.reset();
		Context context = RuntimeEnvironment.getApplication();
		Map<String, Object> map = new AppMarketLoginFactory().connect(context, context.getString(R.string.str_oem_type));
		AppMarketSharedPreference.setTokenStringValue(context, map.get("token").toString());
		network(ConnectivityManager.TYPE_WIFI);
		return MarketModule.instance;
	}

	/** The active network: TYPE_WIFI or TYPE_MOBILE. */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** Installs a user app of that package and version on the phone. */
	public static void install(String packageName, String versionName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** A cached apk of the catalogue's package, as a finished download leaves it. */
	public static File cachedApk(String packageName) throws Exception {
		File apk = new File(DownloadFileUtil.getFileCacheDir(RuntimeEnvironment.getApplication()), packageName + ".apk");
		Files.copy(new File("stubs/server/standin/market/apk/" + packageName + ".apk").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return apk;
	}

	/** Runs the main looper until cond holds (the app's threads post their results to it). */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(cond.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(20);
		}
	}
}
