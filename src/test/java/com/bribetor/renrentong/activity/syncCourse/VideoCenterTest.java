package com.bribetor.renrentong.activity.syncCourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bribetor.renrentong.Backend;
import com.bribetor.renrentong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCenterTest {
	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void showsTheFourRowsAndPlaysMoresAndSearches() throws Exception {
		final VideoCenter a = Robolectric.buildActivity(VideoCenter.class).setup().get();
		final int[] rows = { R.id.midTermGv, R.id.collegeExamGv, R.id.tinyCourseGv, R.id.huanggangCourseGv };
		Backend.waitFor(() -> {
			for (int id : rows) {
				GridView g = a.findViewById(id);
				if (g.getAdapter() == null) return false;
			}
			return true;
		});
		GridView mid = a.findViewById(R.id.midTermGv);
		assertEquals(6, mid.getAdapter().getCount());
		assertEquals(3, ((GridView) a.findViewById(R.id.collegeExamGv)).getAdapter().getCount());
		assertEquals(2, ((GridView) a.findViewById(R.id.tinyCourseGv)).getAdapter().getCount());
		assertEquals(2, ((GridView) a.findViewById(R.id.huanggangCourseGv)).getAdapter().getCount());

		android.view.View cell = mid.getAdapter().getView(0, null, mid);
		assertEquals("一元一次方程", ((TextView) cell.findViewById(R.id.item_textview)).getText().toString());
		cell.findViewById(R.id.item_imageview).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://video.school-res.example/hls/v1.m3u8", play.getDataString());

		a.findViewById(R.id.midTermMore).performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals(MoreSettingActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("1", more.getStringExtra("showtype"));

		((EditText) a.findViewById(R.id.search_edit)).setText("方程");
		a.findViewById(R.id.btnsearch).performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoCenterList.class.getName(), search.getComponent().getClassName());
		assertEquals("方程", search.getStringExtra("searchTypeTemp"));
		Backend.waitFor(() -> Backend.loaded(VideoCenter.class));
	}
}
