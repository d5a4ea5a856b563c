package com.bribetor.renrentong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bribetor.renrentong.Backend;
import com.bribetor.renrentong.R;
import com.bribetor.renrentong.activity.update.V2UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StuPhoneUpdateActivityTest {
	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void downloadsTheNewVersionAndOffersItsInstall() throws Exception {
		Intent in = new Intent().putExtra("desc", "修复了视频播放问题").putExtra("version", "12")
				.putExtra("url", "http://api.example/rrt/client/stuphone.apk");
		StuPhoneUpdateActivity a = Robolectric.buildActivity(StuPhoneUpdateActivity.class, in).setup().get();
		assertEquals("修复了视频播放问题", ((TextView) a.findViewById(R.id.updatecontent)).getText().toString());
		a.findViewById(R.id.yes_btn).performClick();
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(V2UpdateService.class.getName(), service.getComponent().getClassName());

		Robolectric.buildService(V2UpdateService.class, service).create().startCommand(0, 1);
		final android.app.Application app = RuntimeEnvironment.getApplication();
		final Intent[] install = new Intent[1];
		Backend.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals("stuphone client 2.1.0", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));
	}
}
