package com.melsarel.school.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.school.R;
import com.melsarel.school.SchoolBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

	@Before
	public void setUp() {
		SchoolBackend.start();
	}

	private static ScoreActivity open() throws Exception {
		final ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		SchoolBackend.waitFor(() -> a.findViewById(R.id.score_layout_match).getVisibility() == View.VISIBLE);
		return a;
	}

	/** Taps the picker layout, then the dialog's row labelled label. */
	private static void pick(ScoreActivity a, int picker, String label) {
		a.findViewById(picker).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView rows = dialog.findViewById(R.id.lv_choose);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (label.equals(((TextView) row.findViewById(R.id.tv_choose_text)).getText().toString())) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no " + label);
	}

	private static String text(ScoreActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pickedSubjectAndExamShowTheScore() throws Exception {
		final ScoreActivity a = open();
		assertEquals("2014学年下学期", text(a, R.id.bottom_year_title));
		pick(a, R.id.subject_layout, "语文");
		pick(a, R.id.exam_subject_layout, "期中考试");
		assertEquals("期中考试", text(a, R.id.bottom_subject_name_title));
		a.findViewById(R.id.query_btn).performClick();
		SchoolBackend.waitFor(() -> text(a, R.id.score).equals("92分"));
	}

	@Test
	public void queryNeedsASubjectAndReportsAMissingScore() throws Exception {
		final ScoreActivity a = open();
		a.findViewById(R.id.query_btn).performClick();
		assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.school_year_layout, "2013学年上学期");
		pick(a, R.id.subject_layout, "数学");
		pick(a, R.id.exam_subject_layout, "期中考试");
		a.findViewById(R.id.query_btn).performClick();
		SchoolBackend.waitFor(() -> text(a, R.id.score).equals("暂无成绩"));
	}
}
