package com.melsarel.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.melsarel.child.ChildBackend;
import com.melsarel.school.R;
import com.melsarel.school.SchoolBackend;

import android.app.Dialog;
import android.content.Context;

import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.school.util.SchoolSystemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

import standin.school.SchoolData;

@RunWith(RobolectricTestRunner.class)
public class SchoolMainActivityTest {

	@Before
	public void setUp() {
		SchoolBackend.start();
	}

	@Test
	public void homeShowsTheStudentAndOpensTheTiles() throws Exception {
		final SchoolMainActivity a = Robolectric.buildActivity(SchoolMainActivity.class).setup().get();
		SchoolBackend.waitFor(() -> a.syncSuccessed && ChildBackend.idle());
		assertEquals(View.VISIBLE, a.findViewById(R.id.students_info_layout).getVisibility());
		assertEquals("李明,阳光小学,三年级二班", ((TextView) a.findViewById(R.id.user_info)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.sync_time)).getText().toString().startsWith("最后同步："));
		assertEquals(View.VISIBLE, a.findViewById(R.id.score_layout).getVisibility());
		a.findViewById(R.id.img_score).performClick();
		assertEquals(ScoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unboundDeviceShowsTheRefreshPanelUntilItIsBound() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setBindId(context, -1);
		final SchoolMainActivity a = Robolectric.buildActivity(SchoolMainActivity.class).setup().get();
		SchoolBackend.waitFor(ChildBackend::idle);
		assertEquals(View.VISIBLE, a.findViewById(R.id.network_fail_layout).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.work_layout).getVisibility());
		a.findViewById(R.id.img_score).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		LibConstantSharedPreference.setBindId(context, 1);
		a.findViewById(R.id.refresh_btn).performClick();
		SchoolBackend.waitFor(() -> a.syncSuccessed && ChildBackend.idle());
		assertEquals(View.VISIBLE, a.findViewById(R.id.work_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.network_fail_layout).getVisibility());
	}

	@Test
	public void tilesFollowTheOemSwitchesAndTheSchoolsPermissions() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		OemConstantSharedPreference.setScoreState(context, 0);
		OemConstantSharedPreference.setCoursewareState(context, 0);
		SchoolData.get().purview.addProperty("score", 0);
		final SchoolMainActivity a = Robolectric.buildActivity(SchoolMainActivity.class).setup().get();
		SchoolBackend.waitFor(ChildBackend::idle);
		assertEquals(View.VISIBLE, a.findViewById(R.id.answer_layout).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.score_layout).getVisibility());
	}

	@Test
	public void storageTipAtHalfAGigabyteCleansTheSchoolFolder() throws Exception {
		File big = new File(SchoolSystemInfo.SDPathWork, "big.dat");
		big.getParentFile().mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			f.setLength(500L * 1024 * 1024);
		}
		final SchoolMainActivity a = Robolectric.buildActivity(SchoolMainActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_tip_storage).getVisibility());
		SchoolBackend.waitFor(() -> a.syncSuccessed && ChildBackend.idle());
		a.findViewById(R.id.tv_tip_storage).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(com.melsarel.library.R.id.btn_dialog_confirm_left).performClick();
		assertTrue(!big.exists() && new File(SchoolSystemInfo.SDPathWork).isDirectory());
		assertEquals(View.GONE, a.findViewById(R.id.tv_tip_storage).getVisibility());
	}
}
