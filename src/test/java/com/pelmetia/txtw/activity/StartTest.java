package com.pelmetia.txtw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelmetia.txtw.launcher.widgetview.WidgetWeather;
import com.melsarel.child.ChildBackend;
import com.melsarel.child.activity.LauncherGuidePage;
import com.melsarel.child.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StubServer;
import standin.library.LibraryModule;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private ActivityController<Launcher> desk;

	@After
	public void closeDesk() {
		if (desk != null) {
			desk.pause().stop().destroy();
		}
	}

	@Test
	public void theAppStartsAtTheGuideAndAChildWhoLogsInLandsOnTheDesk() throws Exception {
		Desk.freshProcess();
		ChildBackend.start();
		StubServer.start().module(LibraryModule.class).setFare(ChildBackend.USER, "2099-01-01 00:00:00", 1);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Desk.app().getPackageName());
		String entry = Desk.app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		assertEquals(LauncherGuidePage.class.getName(), entry);

		LauncherGuidePage guide = Robolectric.buildActivity(LauncherGuidePage.class).setup().get();
		Intent toLogin = shadowOf(guide).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		ChildBackend.waitFor(ChildBackend::idle);
		((EditText) login.findViewById(com.melsarel.child.R.id.edit_username)).setText(ChildBackend.USER);
		((EditText) login.findViewById(com.melsarel.child.R.id.edit_password)).setText(ChildBackend.PASSWORD);
		login.findViewById(com.melsarel.child.R.id.btn_activit).performClick();
		ChildBackend.waitFor(() -> login.findViewById(com.melsarel.child.R.id.child_into_desk).isShown());
		login.findViewById(com.melsarel.child.R.id.btn_into_child_desk).performClick();

		Intent toDesk = shadowOf(login).getNextStartedActivity();
		assertEquals(Launcher.class.getName(), toDesk.getComponent().getClassName());
		desk = Robolectric.buildActivity(Launcher.class, toDesk).setup();
		Desk.settleDesk();
		Launcher launcher = desk.get();
		assertNotNull(Desk.widget(launcher, WidgetWeather.class));
		assertNotNull(Desk.item(launcher, launcher.getString(R.string.str_message_center)));
	}
}
