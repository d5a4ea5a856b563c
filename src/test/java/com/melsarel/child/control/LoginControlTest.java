package com.melsarel.child.control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The choose-age dialog: the first age group is 1, any other 0. */
@RunWith(RobolectricTestRunner.class)
public class LoginControlTest {

	@Test
	public void choosingAnAgeShowsItAndSetsTheAgeGroup() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView age = new TextView(activity);
		String[] ages = { "6岁以下", "6岁以上" };
		new LoginControl().createChooseChildAgeDialog(age, activity, ages);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.lv_choose_child_age);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("6岁以上", age.getText().toString());
		assertEquals(0, LibConstantSharedPreference.getAgeGroup(activity));

		new LoginControl().createChooseChildAgeDialog(age, activity, ages);
		list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose_child_age);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(1, LibConstantSharedPreference.getAgeGroup(activity));
	}
}
