package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.melsarel.child.ChildBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The browser shortcut installs the bundled browser when it is missing or older than 3.0.01, else opens it. */
@RunWith(RobolectricTestRunner.class)
public class LwBrowserShortcutActivityTest {

	@Test
	public void installsTheBundledBrowserWhenMissingOrOlderElseOpensIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("application/vnd.android.package-archive", shortcut(app).getType());

		installBrowser(app, "2.9.00");
		Intent older = shortcut(app);
		assertEquals(Intent.ACTION_VIEW, older.getAction());
		assertEquals(app.getFileStreamPath("browser.apk").getAbsolutePath(), older.getData().getPath());

		installBrowser(app, "3.0.01");
		assertEquals("com.browser.txtw.activity.MainActivity", shortcut(app).getComponent().getClassName());
	}

	private static Intent shortcut(Application app) throws Exception {
		Robolectric.buildActivity(LwBrowserShortcutActivity.class).setup();
		ChildBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private static void installBrowser(Application app, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.browser.txtw";
		info.versionName = versionName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
