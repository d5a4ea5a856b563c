package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;
import com.melsarel.child.json.parse.TimePeriodSynch;
import com.melsarel.library.util.service.data.ServiceTimeDataSynch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The class schedule: seven weekday tabs of the school's periods, the current one marked. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockScheduleActivityTest {

	@Test
	public void showsEachWeekdaysPeriodsAndMarksTheCurrentOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		ChildBackend.parent(app).put("school", new JSONArray()
				.put(period(1, 1, "10:00", "10:45", 1)).put(period(2, 1, "14:00", "15:00", 2)).put(period(3, 2, "08:00", "08:45", 0)));
		TimePeriodSynch.getInstance().downloadTimePeriod(app, TimePeriodSynch.TIME_STRATEGY_TYPE_SCHOOL);
		ServiceTimeDataSynch.getInstance().setServiceTime(app, "2026-03-02 10:05:00");	// 周一，第一节课

		ScreenLockScheduleActivity schedule = Robolectric.buildActivity(ScreenLockScheduleActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) schedule.findViewById(R.id.rg_schedule);
		assertEquals(7, tabs.getChildCount());
		assertEquals("一", ((TextView) tabs.getChildAt(1)).getText().toString());
		ViewPager pages = (ViewPager) schedule.findViewById(R.id.vp_schedule);
		final ListView monday = (ListView) ((ScreenLockScheduleActivity.ViewPagerAdapter) pages.getAdapter()).getViewItem(1);
		ChildBackend.waitFor(() -> monday.getAdapter().getCount() == 2);
		ListAdapter lessons = monday.getAdapter();
		View first = lessons.getView(0, null, monday);
		assertEquals("10:00", ((TextView) first.findViewById(R.id.tv_starttime)).getText().toString());
		assertEquals("锁屏", ((TextView) first.findViewById(R.id.tv_mode)).getText().toString());
		assertEquals(R.drawable.screen_lock_schedule_listitem_bg_press, shadowOf(first.getBackground()).getCreatedFromResId());
		View second = lessons.getView(1, null, monday);
		assertEquals("锁屏并断网", ((TextView) second.findViewById(R.id.tv_mode)).getText().toString());
		assertEquals(R.drawable.screen_lock_schedule_listitem_bg, shadowOf(second.getBackground()).getCreatedFromResId());

		tabs.getChildAt(2).performClick();
		assertEquals(2, pages.getCurrentItem());
	}

	private static JSONObject period(int id, int week, String begin, String end, int mode) throws Exception {
		return new JSONObject().put("id", id).put("week", String.valueOf(week)).put("begin_time", begin).put("end_time", end)
				.put("name", "第" + id + "节").put("mode", mode).put("enable", 1).put("update_time", "2026-03-01 00:00:0" + id);
	}
}
