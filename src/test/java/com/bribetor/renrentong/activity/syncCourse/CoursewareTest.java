package com.bribetor.renrentong.activity.syncCourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.Backend;
import com.bribetor.renrentong.R;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.util.V2SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import standin.rrt.RrtModule;

@RunWith(RobolectricTestRunner.class)
public class CoursewareTest {
	private RrtModule server;

	@Before
	public void setUp() {
		server = Backend.start();
		GlobalVariables.knowledgeAttach = "";
	}

	@Test
	public void coursewareFiltersByTheDrawer() throws Exception {
		ElecCoursewareActivity a = Robolectric.buildActivity(ElecCoursewareActivity.class).setup().get();
		final ListView list = a.findViewById(R.id.elec_list);
		Backend.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());

		a.findViewById(R.id.top_btn_sx).performClick();
		assertTrue(ElecCoursewareActivity.menu.isMenuShowing());
		final GridView grades = a.findViewById(R.id.gdv_grade);
		Backend.waitFor(() -> grades.getAdapter().getCount() == 2);
		grades.performItemClick(null, 0, 0);
		((GridView) a.findViewById(R.id.gdv_course)).performItemClick(null, 1, 1);
		((GridView) a.findViewById(R.id.gdv_version)).performItemClick(null, 1, 1);
		a.findViewById(R.id.setting_confirm).performClick();
		assertFalse(ElecCoursewareActivity.menu.isMenuShowing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("G07", next.getStringExtra("gradeId"));
		assertEquals("V02", V2SharedPreferences.getShp(a, "SYNC_CONDITION_INDEX").getString("versionId_elec", ""));

		final CoursewareSearchListActivity s = Robolectric.buildActivity(CoursewareSearchListActivity.class, next).setup().get();
		final ListView found = s.findViewById(R.id.elec_list);
		Backend.waitFor(() -> found.getAdapter() != null);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("有理数", ((Map<?, ?>) found.getAdapter().getItem(0)).get("Title"));
		found.getAdapter().getView(0, null, found).findViewById(R.id.open_btn).performClick();
		final Intent[] open = new Intent[1];
		Backend.waitFor(() -> (open[0] = shadowOf(s).getNextStartedActivity()) != null);
		assertTrue(open[0].getData().getPath().endsWith("/有理数.PPT"));
		Backend.waitFor(() -> server.browseCount("r4") == 1 && Backend.loaded(ElecCoursewareActivity.class)
				&& Backend.loaded(CoursewareSearchListActivity.class));
	}

	@Test
	public void aShortPageEndsTheSearchList() throws Exception {
		Intent in = new Intent().putExtra("functionType", "1").putExtra("gradeId", "G07")
				.putExtra("courseId", "C02").putExtra("versionId", "V02");
		CoursewareSearchListActivity s = Robolectric.buildActivity(CoursewareSearchListActivity.class, in).setup().get();
		final ListView found = s.findViewById(R.id.elec_list);
		Backend.waitFor(() -> found.getAdapter() != null);
		s.new ElecCoursewareScrollListener().onScroll(found, 0, 1, 1);
		Backend.waitFor(() -> Backend.loaded(CoursewareSearchListActivity.class));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadsCountsOpensAndDeletesAFile() throws Exception {
		XtjxActivity a = Robolectric.buildActivity(XtjxActivity.class).setup().get();
		final ListView list = a.findViewById(R.id.lv_xtjx);
		Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		final View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.download_btn).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.download_btn).performClick();
		final File file = new File(FileHelper.getAttachmentFilesDir(), "函数练习.DOC");
		Backend.waitFor(() -> row.findViewById(R.id.open_btn).getVisibility() == View.VISIBLE);
		assertEquals("函数练习 试题", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		Backend.waitFor(() -> server.browseCount("r5") == 1);

		a.findViewById(R.id.top_btn_download).performClick();
		Intent manage = shadowOf(a).getNextStartedActivity();
		CoursewareDownloadActivity d = Robolectric.buildActivity(CoursewareDownloadActivity.class, manage).setup().get();
		final ListView files = d.findViewById(R.id.attach_search_list);
		Backend.waitFor(() -> files.getAdapter() != null);
		View item = files.getAdapter().getView(0, null, files);
		item.findViewById(R.id.open_file_rl).performClick();
		Intent open = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(file.getAbsolutePath(), open.getData().getPath());
		item.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
		assertFalse(file.exists());
		assertEquals(0, files.getAdapter().getCount());
		Backend.waitFor(() -> Backend.loaded(XtjxActivity.class));
	}

	@Test
	public void managerShowsAndDeletesAFolder() throws Exception {
		File folder = new File(FileHelper.getAttachmentFilesDir(), "第一单元");
		folder.mkdirs();
		Files.write(new File(folder, "讲义.DOC").toPath(), "讲义".getBytes("UTF-8"));
		CoursewareDownloadActivity d = Robolectric.buildActivity(CoursewareDownloadActivity.class).setup().get();
		final ListView files = d.findViewById(R.id.attach_search_list);
		Backend.waitFor(() -> files.getAdapter() != null);
		View item = files.getAdapter().getView(0, null, files);
		assertEquals("第一单元", ((TextView) item.findViewById(R.id.attachment_title_tv)).getText().toString());
		item.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
		assertFalse(folder.exists());
		assertEquals(0, files.getAdapter().getCount());
	}

	@Test
	public void moreScreenPassesTheChosenCodes() {
		ElecCouresMoreActivity m = Robolectric.buildActivity(ElecCouresMoreActivity.class,
				new Intent().putExtra("showtype", "2")).setup().get();
		((GridView) m.findViewById(R.id.famous_course_gridView)).performItemClick(null, 3, 3);
		((GridView) m.findViewById(R.id.famous_version_gridView)).performItemClick(null, 2, 2);
		m.findViewById(R.id.setting_confirm).performClick();
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(CoursewareSearchListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("G13", next.getStringExtra("gradeId"));
		assertEquals("V02", next.getStringExtra("versionId"));
		assertEquals("2", next.getStringExtra("functionType"));
	}
}
