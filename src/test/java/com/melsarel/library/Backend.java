package com.melsarel.library;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.receiver.ParentSmsManagerReceiver;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.StubServer;
import standin.library.LibraryModule;

/** The stand-in back end for the library's tests, reset to its seed, and waits for the app's worker threads. */
public final class Backend {
	private Backend() {
	}

	public static LibraryModule start() throws Exception {
		// a receiver left registered in an earlier test's application
		ParentSmsManagerReceiver.unregisterSMSReceiver(RuntimeEnvironment.getApplication());
		StubServer.start();
		LibraryModule.instance.reset();
		return LibraryModule.instance;
	}

	/** Connects to the interface centre as the login screen does when it opens, so that later calls carry a token. */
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
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
