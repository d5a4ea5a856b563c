package com.bribetor.renrentong.activity.syncCourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.Backend;
import com.bribetor.renrentong.R;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.util.V2SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void keywordListPagesOnScroll() throws Exception {
		Intent in = new Intent().putExtra("searchTypeTemp", "方程");
		final VideoCenterList a = Robolectric.buildActivity(VideoCenterList.class, in).setup().get();
		final ListView list = a.findViewById(R.id.video_list);
		Backend.waitFor(() -> list.getAdapter() != null);
		assertEquals(6, list.getAdapter().getCount());
		a.new PhotoScrollListener().onScroll(list, 0, 6, 6);
		Backend.waitFor(() -> list.getAdapter().getCount() == 8);
		assertEquals("高考方程专题", ((V2VideoInfo) list.getAdapter().getItem(7)).getVideoName());
		Backend.waitFor(() -> Backend.loaded(VideoCenterList.class));
	}

	@Test
	public void filterScreenPicksTheListOfTheCategory() throws Exception {
		Intent in = new Intent().putExtra("showtype", "3");
		MoreSettingActivity more = Robolectric.buildActivity(MoreSettingActivity.class, in).setup().get();
		GridView grades = more.findViewById(R.id.famous_course_gridView);
		grades.performItemClick(null, 1, 1);
		ListView courses = more.findViewById(R.id.famous_grade_listView);
		courses.performItemClick(null, 1, 1);
		more.findViewById(R.id.setting_confirm).performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(VideoListScan.class.getName(), next.getComponent().getClassName());
		assertEquals("T11,T030,T0127,T00546;", next.getStringExtra("resId"));
		assertEquals(1, V2SharedPreferences.getShp(more, "SYNC_CONDITION_INDEX").getInt("thirdCourseIndex", 0));

		final VideoListScan scan = Robolectric.buildActivity(VideoListScan.class, next).setup().get();
		final ListView list = scan.findViewById(R.id.video_list);
		Backend.waitFor(() -> list.getAdapter() != null);
		assertEquals("微课", ((TextView) scan.findViewById(R.id.v2title)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("高一数学 集合", ((V2VideoInfo) list.getAdapter().getItem(0)).getVideoName());
		Backend.waitFor(() -> Backend.loaded(VideoListScan.class));
	}

	@Test
	public void leavingBeforeTheListArrives() throws Exception {
		Intent in = new Intent().putExtra("showtype", "3").putExtra("resId", "T11,T030,T0127,T00546;");
		Robolectric.buildActivity(VideoListScan.class, in).create().start().resume().pause().stop().destroy();
		Backend.waitFor(() -> Backend.loaded(VideoListScan.class));
	}

	@Test
	public void filterCodesAreWellFormed() {
		// 初中物理 and 初一历史 carry codes the server can match (a '.' once stood for a ',').
		Intent in = new Intent().putExtra("showtype", "1");
		MoreSettingActivity more = Robolectric.buildActivity(MoreSettingActivity.class, in).setup().get();
		((ListView) more.findViewById(R.id.famous_child_listView)).performItemClick(null, 4, 4);
		more.findViewById(R.id.setting_confirm).performClick();
		assertEquals("T11,T027,T0093;", shadowOf(more).getNextStartedActivity().getStringExtra("resId"));
	}
}
