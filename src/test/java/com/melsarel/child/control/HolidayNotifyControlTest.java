package com.melsarel.child.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;
import com.melsarel.child.activity.NotifyDetailActivity;
import com.melsarel.child.util.ChildConstantSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The school's holiday notice: a notification whose tap shows the notice's title and content. */
@RunWith(RobolectricTestRunner.class)
public class HolidayNotifyControlTest {

	@Test
	public void aNewNoticeIsNotifiedOnceAndItsDetailShown() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		new HolidayNotifyControl().getHolidayNotifyInMainThread(app);
		ChildBackend.waitFor(() -> shadowOf(notifications).getNotification(1) != null);
		Notification notice = shadowOf(notifications).getNotification(1);
		assertEquals("国庆放假", notice.tickerText.toString());
		assertEquals(1, ChildConstantSharedPreference.getHolidayNotifyLastID(app));

		Intent detail = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(NotifyDetailActivity.class.getName(), detail.getComponent().getClassName());
		NotifyDetailActivity activity = Robolectric.buildActivity(NotifyDetailActivity.class, detail).setup().get();
		assertEquals("国庆放假", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("国庆放假通知10月1日至7日放假", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());

		assertNull(new HolidayNotifyControl().getHolidayNotify(app));

		// 内容里没有<title>标签的通知：标题用通知自己的标题
		ChildBackend.parent(app).getJSONArray("notices").put(new JSONObject().put("id", 2).put("title", "寒假放假").put("content", "1月20日起放假"));
		new HolidayNotifyControl().getHolidayNotify(app);
		assertEquals("寒假放假", shadowOf(notifications).getNotification(2).tickerText.toString());
		assertEquals(2, ChildConstantSharedPreference.getHolidayNotifyLastID(app));
	}
}
