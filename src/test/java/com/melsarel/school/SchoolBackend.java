package com.melsarel.school;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StubServer;
import standin.message.MessageModule;
import standin.school.SchoolData;

/** The stand-in back end for the school and message tests, at its seed, with the device connected and bound. */
public final class SchoolBackend {
	private SchoolBackend() {
	}

	public static StubServer start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StubServer server = StubServer.start();
		SchoolData.reset();
		MessageModule.reset();
		Context context = RuntimeEnvironment.getApplication();
		ConstantSharedPreference.setSnAndroid(context, LibSystemInfo.SN_ANDROID);
		new LibLoginControl().connectInterfaceCenter(context, OemConstantSharedPreference.getOemType(context));
		LibConstantSharedPreference.setBindId(context, 1);
		return server;
	}

	/** Forgets the download manager, its tasks and its records, which outlive the test that started them. */
	public static void forgetDownloads() throws Exception {
		new com.melsarel.base.dao.DownloadDao(RuntimeEnvironment.getApplication()).clear();
		for (String name : new String[] { "manager", "runningTaskMap", "waitingTaskMap" }) {
			java.lang.reflect.Field field = com.melsarel.base.utils.download.DownloadTaskManager.class.getDeclaredField(name);
			field.setAccessible(true);
			if (field.get(null) instanceof java.util.Map) {
				((java.util.Map<?, ?>) field.get(null)).clear();
			} else {
				field.set(null, null);
			}
		}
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
