package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.melsarel.child.ChildBackend;
import com.pelmetia.txtw.service.WebTimeControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherGuidePageTest {

	@Test
	public void startsTheServicesAndOpensLoginWhenNoChildIsLoggedIn() {
		Application app = RuntimeEnvironment.getApplication();
		LauncherGuidePage page = Robolectric.buildActivity(LauncherGuidePage.class).setup().get();
		assertEquals(WebTimeControlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, page.isFinishing());
	}

	@Test
	public void opensTheDeskWhenAChildIsLoggedIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		LauncherGuidePage page = Robolectric.buildActivity(LauncherGuidePage.class).setup().get();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals("com.pelmetia.txtw.activity.Launcher", next.getComponent().getClassName());
	}
}
