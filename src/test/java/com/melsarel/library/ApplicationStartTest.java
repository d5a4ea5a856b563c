package com.melsarel.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melsarel.child.ChildApplication;
import com.melsarel.launcher.theme.ObjectDepository;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.launcher.theme.ThemeResourceGetter;
import com.pelmetia.txtw.activity.LauncherApplication;
import com.pelmetia.txtw.launcher.util.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.StubServer;
import standin.base.BaseModule;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	@Test
	public void theLauncherApplicationBootsAndSendsTheLastCrashReport() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof LauncherApplication);
		assertSame(app, LibApplication.getInstance());
		assertSame(app, ChildApplication.getChildApplication());
		assertNotNull(ChildApplication.getChildApplication().getBMapManager());
		assertTrue(ChildApplication.getChildApplication().getBMapKeyRight());
		assertSame(ThemeManager.getLauncherThemeResourceGetter(), ObjectDepository.getObjectDepository().get(ThemeResourceGetter.class));
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

		BaseModule base = StubServer.start().module(BaseModule.class);
		int uploads = base.uploads().size();
		File report = new File(app.getFilesDir(), "crash-20240101120000.cr");
		FileOutputStream out = new FileOutputStream(report);
		out.write("java.lang.IllegalStateException".getBytes("UTF-8"));
		out.close();
		CrashHandler.getInstance().sendPreviousReportsToServer();
		Backend.waitFor(() -> !report.exists());
		assertEquals(uploads + 1, base.uploads().size());
		assertEquals(report.getName(), base.uploads().get(uploads).fileName);
		assertFalse(report.exists());
	}
}
