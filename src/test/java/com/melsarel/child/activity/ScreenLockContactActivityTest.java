package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;
import com.melsarel.child.service.data.FamilyNumberTimeDataSynch;
import com.melsarel.child.service.data.FamilyPhoneNumDataSynch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock screen's contacts: home and school numbers (the school's with their call windows), and the emergency numbers. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockContactActivityTest {

	@Test
	public void listsHomeAndSchoolNumbersWithTheirWindowsAndCallsThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		FamilyPhoneNumDataSynch.getInstance().synchFamilyPhoneNumber(app, null);
		FamilyNumberTimeDataSynch.getInstance().synchFamilyNumberTime(app, null);

		ScreenLockContactActivity contacts = Robolectric.buildActivity(ScreenLockContactActivity.class).setup().get();
		ViewPager pages = (ViewPager) contacts.findViewById(R.id.vp_contact);
		ExpandableListView family = (ExpandableListView) pages.getChildAt(0);
		assertEquals(2, family.getExpandableListAdapter().getGroupCount());
		View school = family.getExpandableListAdapter().getGroupView(1, true, null, family);
		assertEquals("学校号码", ((TextView) school.findViewById(R.id.tv_name)).getText().toString());
		school.findViewById(R.id.tv_time_period).performClick();
		LinearLayout windows = (LinearLayout) school.findViewById(R.id.lly_time_period);
		assertEquals(View.VISIBLE, windows.getVisibility());
		View window = windows.getChildAt(1);
		assertEquals("一二三四五", ((TextView) window.findViewById(R.id.tv_week)).getText().toString());
		assertEquals("12:00", ((TextView) window.findViewById(R.id.tv_begintime)).getText().toString());

		View mother = family.getExpandableListAdapter().getChildView(0, 0, false, null, family);
		assertEquals("妈妈", ((TextView) mother.findViewById(R.id.tv_name)).getText().toString());
		family.performItemClick(mother, family.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent call = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		((android.widget.RadioButton) contacts.findViewById(R.id.radio_index_urgent)).setChecked(true);
		assertEquals(1, pages.getCurrentItem());
		ListView urgent = (ListView) pages.getChildAt(1);
		urgent.performItemClick(urgent.getAdapter().getView(0, null, urgent), 0, 0);
		Intent dial = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:110", dial.getDataString());
	}
}
