package com.melsarel.school.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.melsarel.school.R;
import com.melsarel.school.SchoolBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.school.SchoolData;

@RunWith(RobolectricTestRunner.class)
public class WorkListActivityTest {

	@Before
	public void setUp() {
		SchoolBackend.start();
	}

	/** The date row showing date, as the list lays it out. */
	private static View dateRow(ListView list, String date) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (date.equals(list.getChildAt(i).getTag())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static int iconOf(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.work_state_icon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void datesOpenTheirWorksBySubject() throws Exception {
		final WorkListActivity a = Robolectric.buildActivity(WorkListActivity.class).setup().get();
		final ListView dates = a.findViewById(R.id.lv_work_list);
		SchoolBackend.waitFor(() -> dates.getAdapter() != null && dateRow(dates, "2014-03-09") != null);
		assertEquals(R.drawable.work_complete, iconOf(dateRow(dates, "2014-03-09")));
		View day = dateRow(dates, "2014-03-10");
		assertEquals(R.drawable.work_undone, iconOf(day));

		dates.performItemClick(day, dates.getPositionForView(day), 0);
		final ExpandableListView works = a.findViewById(R.id.work_date_expandable_listview);
		SchoolBackend.waitFor(() -> works.getVisibility() == View.VISIBLE && works.getExpandableListAdapter() != null);
		assertEquals(View.GONE, dates.getVisibility());
		ExpandableListAdapter adapter = works.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		View chinese = adapter.getGroupView(0, true, null, works);
		assertEquals("语文", ((TextView) chinese.findViewById(R.id.subject)).getText().toString());
		View copy = adapter.getChildView(0, 0, true, null, works);
		TextView state = copy.findViewById(R.id.commit_state);
		assertEquals("(未提交)", state.getText().toString());
		assertEquals(Color.RED, state.getCurrentTextColor());
		assertEquals("(已批阅)", ((TextView) adapter.getChildView(1, 0, true, null, works).findViewById(R.id.commit_state)).getText().toString());

		copy.performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("work_id"));
	}

	@Test
	public void pullingTheDateListDownReloadsIt() throws Exception {
		final WorkListActivity a = Robolectric.buildActivity(WorkListActivity.class).setup().get();
		final ListView dates = a.findViewById(R.id.lv_work_list);
		SchoolBackend.waitFor(() -> dates.getAdapter() != null && dateRow(dates, "2014-03-10") != null);
		for (JsonElement w : SchoolData.get().homework) {
			w.getAsJsonObject().addProperty("commitStatus", 1);
		}
		long t = SystemClock.uptimeMillis();
		dates.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		dates.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 400, 0));
		SchoolBackend.waitFor(() -> iconOf(dateRow(dates, "2014-03-10")) == R.drawable.work_complete);
	}
}
