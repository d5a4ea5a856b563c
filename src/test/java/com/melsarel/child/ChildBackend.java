package com.melsarel.child;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.bribetor.renrentong.util.CommonImageLoader;
import com.melsarel.base.utils.download.DownloadThreadPoolManager;
import com.melsarel.base.utils.image.ImageThreadPoolManager;
import com.melsarel.child.activity.LoginActivity;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StubServer;
import standin.child.ChildModule;
import standin.library.LibraryModule;

/** The stand-in back end for the child module's tests, and a phone on which the seeded child has logged in. */
public final class ChildBackend {
	/** The seeded child account. */
	public static final String USER = "13800000001";
	public static final String PASSWORD = "abc12345";

	private ChildBackend() {
	}

	/** The back end, reset to its seed (the library part holds the accounts and fares). */
	public static ChildModule start() throws Exception {
		StubServer server = StubServer.start();
		server.module(LibraryModule.class).reset();
		ChildModule module = server.module(ChildModule.class);
		module.reset();
		return module;
	}

	/** The back end with the child's fare paid, and the child logged in through the login screen. */
	public static ChildModule loggedIn(Context context) throws Exception {
		ChildModule module = start();
		// 手机自带的桌面
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.android.launcher3";
		launcher.activityInfo.name = "com.android.launcher3.Launcher";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(home, launcher);
		StubServer.start().module(LibraryModule.class).setFare(USER, "2099-01-01 00:00:00", 1);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(ChildBackend::idle);
		((EditText) login.findViewById(R.id.edit_username)).setText(USER);
		((EditText) login.findViewById(R.id.edit_password)).setText(PASSWORD);
		login.findViewById(R.id.btn_activit).performClick();
		waitFor(() -> login.findViewById(R.id.child_into_desk).isShown() || login.isFinishing());
		ChildConstantSharedPreference.setUserIsLogin(context, true);
		return module;
	}

	/** No app task, image load or download is running or waiting and no progress dialog is showing: the screen's
	 *  background work is done and its results have reached the screen. */
	public static boolean idle() throws Exception {
		if (busy()) {
			return false;
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (busy()) {
			return false;
		}
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
				return false;
			}
		}
		return true;
	}

	private static boolean busy() throws Exception {
		Object courseImages = field(CommonImageLoader.class, "instance", null);
		for (Object executor : new Object[] { AsyncTask.THREAD_POOL_EXECUTOR,
				field(ImageThreadPoolManager.class, "pool", ImageThreadPoolManager.getInstance()),
				field(DownloadThreadPoolManager.class, "normalPool", DownloadThreadPoolManager.getInstance()),
				courseImages == null ? null : field(CommonImageLoader.class, "pool", courseImages) }) {
			ThreadPoolExecutor tasks = (ThreadPoolExecutor) executor;
			if (tasks != null && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty())) {
				return true;
			}
		}
		return false;
	}

	private static Object field(Class<?> type, String name, Object owner) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** What the parent and school set for this phone's bind on the back end. */
	public static JSONObject parent(Context context) throws Exception {
		return StubServer.start().module(ChildModule.class).bind(String.valueOf(LibConstantSharedPreference.getBindId(context)));
	}

	/** Runs the main looper until cond holds (the app's tasks post their results to it). */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(cond.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(20);
		}
	}
}
