package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.child.ChildModule;

/** The first-start splash: OEM name and hotline, a status report, then the desk; shown once. */
@RunWith(RobolectricTestRunner.class)
public class DeskGuideActivityTest {

	@Test
	public void showsTheOemOnceReportsTheStatusAndOpensTheDesk() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildModule backend = ChildBackend.loggedIn(app);
		DeskGuideActivity guide = Robolectric.buildActivity(DeskGuideActivity.class).setup().get();
		assertEquals("示例伙伴", ((TextView) guide.findViewById(R.id.tv_type)).getText().toString());
		assertTrue(((TextView) guide.findViewById(R.id.tv_hotline)).getText().toString().startsWith("服务热线："));
		ChildBackend.waitFor(() -> !backend.reports("/device/state/update2").isEmpty() && ChildBackend.idle());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(guide.isFinishing());
		assertEquals("com.pelmetia.txtw.activity.Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		DeskGuideActivity again = Robolectric.buildActivity(DeskGuideActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals("com.pelmetia.txtw.activity.Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, backend.reports("/device/state/update2").size());
	}
}
