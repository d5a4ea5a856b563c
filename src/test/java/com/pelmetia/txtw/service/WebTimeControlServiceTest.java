package com.pelmetia.txtw.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.control.WebLocalControl;
import com.melsarel.child.service.TxtwService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.child.ChildModule;

/** The web filter: the parent's black and white sites, keywords and limited site types, kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class WebTimeControlServiceTest {

	@Test
	public void bringsTheParentsWebRulesToThePhoneAndReplacesThemWhenChanged() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildModule backend = ChildBackend.loggedIn(app);
		final WebLocalControl web = WebLocalControl.getInstance(app);
		Robolectric.buildService(WebTimeControlService.class).create().startCommand(0, 1);
		assertTrue(TxtwService.class.getName().equals(shadowOf(app).getNextStartedService().getComponent().getClassName()));
		ChildBackend.waitFor(() -> web.containKeywords("http://search.example/?q=赌博"));
		assertTrue(web.containBlackUrl("bad.example"));
		assertTrue(web.containWhiteUrl("school.example"));
		assertFalse(web.containKeywords("http://search.example/?q=数学"));
		assertTrue(web.containWebTypes("4"));
		assertFalse(web.containWebTypes("3"));

		ChildBackend.parent(app).put("web", new JSONObject().put("black", "worse.example").put("white", "").put("keywords", "游戏").put("types", "1,3"));
		WebTimeControlService.synchWebRule(app);
		ChildBackend.waitFor(() -> web.containWebTypes("3"));
		assertTrue(web.containBlackUrl("worse.example"));
		assertFalse(web.containBlackUrl("bad.example"));
		assertFalse(web.containWhiteUrl("school.example"));
		assertFalse(web.containKeywords("http://search.example/?q=赌博"));
	}
}
