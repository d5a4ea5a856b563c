package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pelmetia.txtw.activity.R;
import com.melsarel.child.ChildBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;
import standin.launcher.LauncherModule;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void feedbackWithAValidContactReachesTheServiceAndAnInvalidOneIsRefused() throws Exception {
		ChildBackend.loggedIn(RuntimeEnvironment.getApplication());
		LauncherModule module = StubServer.start().module(LauncherModule.class);
		int before = module.feedback().size();
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText content = (EditText) screen.findViewById(com.melsarel.child.R.id.content);
		EditText contact = (EditText) screen.findViewById(R.id.contactWay);

		screen.findViewById(R.id.yesBtn).performClick();
		assertEquals(screen.getString(R.string.str_feed_back_content_null), ShadowToast.getTextOfLatestToast());
		content.setText("桌面上的天气不更新");
		contact.setText("12ab");
		screen.findViewById(R.id.yesBtn).performClick();
		assertEquals(screen.getString(R.string.str_pattern_wrong), ShadowToast.getTextOfLatestToast());
		assertEquals(before, module.feedback().size());

		contact.setText("child@example.com");
		screen.findViewById(R.id.yesBtn).performClick();
		ChildBackend.waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.string.str_commit_feed_back_successed), ShadowToast.getTextOfLatestToast());
		JSONObject stored = module.feedback().get(before);
		assertEquals("桌面上的天气不更新", stored.getString("option"));
		assertEquals("child@example.com", stored.getString("contact_way"));
		assertEquals(1, stored.getInt("contact_type"));
		assertTrue(stored.getString("serial_no").length() > 0);
	}
}
