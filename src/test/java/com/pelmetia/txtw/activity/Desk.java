package com.pelmetia.txtw.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.control.AllApplicationControl;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.util.SoftwareUploadUtil;
import com.melsarel.child.ChildBackend;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.entity.ApplicationInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;

/** A phone on which the seeded child has logged in, its apps, and the desk that opens on it. */
public final class Desk {
	private Desk() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Installs a launchable app: package, label and its main activity. */
	public static ComponentName install(String packageName, String label) {
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		return main;
	}

	/** An installed app stored on the desk's first free cell, with the review status the parent gave it. */
	static ApplicationInfo storeOnDesk(ComponentName main, String title, int reviewStatus) {
		ApplicationInfo app = new ApplicationInfo();
		app.setActivity(main, Intent.FLAG_ACTIVITY_NEW_TASK);
		app.title = title;
		app.reviewStatus = reviewStatus;
		LauncherModel.addItemToDesk(app(), app, 0);
		return app;
	}

	private static ActivityController<Launcher> current;

	/** The desk of this test leaves, as the phone leaves it when the test ends, once its requests have come back. */
	static void close() throws Exception {
		if (current != null) {
			waitFor(ChildBackend::idle);
			current.pause().stop().destroy();
			current = null;
		}
	}

	/** The child logs in, and the desk opens on the phone; the parent has approved the apps of these packages. */
	static ActivityController<Launcher> open(String... approved) throws Exception {
		freshProcess();
		ChildBackend.loggedIn(app());
		for (String packageName : approved) {
			ChildBackend.parent(app()).getJSONObject("app_rules").put(packageName, 1);
		}
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		current = controller;
		settleDesk();
		return controller;
	}

	/** The desk's first scan of the phone's apps and their upload to the parent's side finish. */
	static void settleDesk() throws Exception {
		// the desk's first scan of the phone's apps and their upload to the parent's side finish here
		waitFor(() -> LauncherConstantSharedPreference.getAppIsLoading(app()) == LauncherConstantSharedPreference.runFinsh
				&& new SoftwareManageSysnch(app()).getInstallApplicationNotUpload(LibConstantSharedPreference.getBindId(app())).isEmpty());
		settle();
	}

	/** Each test is a new start of the app: the process-wide workers an earlier test left behind are gone. */
	static void freshProcess() throws Exception {
		java.lang.reflect.Field upload = SoftwareUploadUtil.class.getDeclaredField("softwareUploadUtil");
		upload.setAccessible(true);
		upload.set(null, null);
		AllApplicationControl.getInstance().isReading = false;
		// the databases an earlier test opened (their helpers keep that test's files) are closed with it
		java.lang.reflect.Field helpers = com.melsarel.base.utils.database.DataBaseHelper.class.getDeclaredField("mDatabaseHelperMap");
		helpers.setAccessible(true);
		((java.util.Map<?, ?>) helpers.get(null)).clear();
		// the desk of an earlier test is gone with its process
		Launcher.reflashDesk = null;
		Launcher.reflashDrawDataSet = null;
		Launcher.reflashDeskAllFolder = null;
		Launcher.allAppsOpen = false;
	}

	/** An upload of removed apps is under way (the app drops new requests until it reports back). */
	static boolean uploadingRemovals() throws Exception {
		java.lang.reflect.Field busy = SoftwareUploadUtil.class.getDeclaredField("uninstalledUploading");
		busy.setAccessible(true);
		return busy.getBoolean(SoftwareUploadUtil.getInstance(app()));
	}

	/** Lets the app's worker threads finish and post their results. */
	static void settle() throws Exception {
		waitFor(ChildBackend::idle);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
	}

	static void waitFor(Callable<Boolean> cond) throws Exception {
		ChildBackend.waitFor(cond);
	}

	/** The view on the desk whose item has this title (an app, a shortcut or a folder), or null. */
	static View item(Launcher launcher, String title) {
		Workspace workspace = launcher.getWorkspace();
		for (int i = 0; i < workspace.getChildCount(); i++) {
			ViewGroup cell = (ViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < cell.getChildCount(); j++) {
				View child = cell.getChildAt(j);
				if (child instanceof TextView && title.equals(String.valueOf(((TextView) child).getText()))) {
					return child;
				}
			}
		}
		return null;
	}

	/** The first view on the desk of that class, or null. */
	static <T extends View> T widget(Launcher launcher, Class<T> type) {
		Workspace workspace = launcher.getWorkspace();
		for (int i = 0; i < workspace.getChildCount(); i++) {
			ViewGroup cell = (ViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < cell.getChildCount(); j++) {
				if (type.isInstance(cell.getChildAt(j))) {
					return type.cast(cell.getChildAt(j));
				}
			}
		}
		return null;
	}
}
