package com.melsarel.learn.resources.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.dao.BookmarkDao;
import com.melsarel.learn.resources.lib.util.BookUtil;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StubServer;

/** The stand-in back end for the learning and study tests, and a wait for the app's worker threads. */
public final class LearnBackend {
	private LearnBackend() {
	}

	public static StubServer start() {
		// a device with its SD card in, on WiFi
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		return StubServer.start();
	}

	/**
	 * A new process on a new device: the database helpers outlive a test, so the books and
	 * bookmarks of earlier tests are removed and the subjects cached by BookUtil are forgotten.
	 */
	public static void freshDevice(Context context) throws Exception {
		new BookDao(context).clear();
		new BookmarkDao(context).clear();
		Field instance = BookUtil.class.getDeclaredField("mBookUtil");
		instance.setAccessible(true);
		instance.set(null, null);
		Field subjects = BookUtil.class.getDeclaredField("Subject");
		subjects.setAccessible(true);
		((Map<?, ?>) subjects.get(null)).clear();
	}

	/** Connects to the interface centre as the login screen does, so that x-crypto calls carry a token. */
	public static void connect(Context context) {
		ConstantSharedPreference.setSnAndroid(context, LibSystemInfo.SN_ANDROID);
		new LibLoginControl().connectInterfaceCenter(context, OemConstantSharedPreference.getOemType(context));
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
				throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(20);
		}
	}
}
