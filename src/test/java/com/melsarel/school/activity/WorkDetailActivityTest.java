package com.melsarel.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsarel.school.R;
import com.melsarel.school.SchoolBackend;
import com.melsarel.school.util.SchoolCommonUtils;
import com.melsarel.school.util.SchoolSystemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WorkDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		SchoolBackend.start();
		SchoolBackend.forgetDownloads();
	}

	@After
	public void tearDown() throws Exception {
		SchoolBackend.forgetDownloads();
	}

	static WorkDetailActivity open(String workId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class).putExtra("work_id", workId);
		final WorkDetailActivity a = Robolectric.buildActivity(WorkDetailActivity.class, intent).setup().get();
		SchoolBackend.waitFor(() -> text(a, R.id.subject_name).length() > 0);
		return a;
	}

	static String text(WorkDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the attachment row, then the popup's item labelled label. */
	private static void attachmentAction(WorkDetailActivity a, String label) {
		ListView attachments = a.findViewById(R.id.attachment_listview);
		attachments.getAdapter().getView(0, null, attachments).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) popup.getContentView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			View row = items.getAdapter().getView(i, null, items);
			if (label.equals(row.getTag())) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no " + label);
	}

	@Test
	public void uncommittedWorkShowsItsTextAndItsAttachmentDownloadsThenOpens() throws Exception {
		WorkDetailActivity a = open("1001");
		assertEquals("抄写生字", text(a, R.id.tv_title));
		assertEquals("抄写第三课生字，每个三遍。", text(a, R.id.tv_detail_text));
		assertEquals("王老师", text(a, R.id.teacher_name));
		assertEquals("未提交", text(a, R.id.work_state));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lly_status_uncommit).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.work_attachment_layout).getVisibility());

		attachmentAction(a, "下载");
		final File saved = new File(SchoolSystemInfo.SDPathWork + SchoolCommonUtils.getSaveName("/attach/900/shengzi.txt", "shengzi.txt"));
		SchoolBackend.waitFor(() -> saved.exists() && saved.length() > 0);
		assertEquals("chun xia qiu dong", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

		attachmentAction(a, "打开");
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().getPath().endsWith(saved.getName()));
	}

	@Test
	public void eachStateHasItsPanel() throws Exception {
		WorkDetailActivity reviewed = open("1002");
		assertEquals(View.VISIBLE, reviewed.findViewById(R.id.lly_status_examine).getVisibility());
		assertEquals(View.GONE, reviewed.findViewById(R.id.lly_status_uncommit).getVisibility());
		assertEquals("书写工整", text(reviewed, R.id.tv_teacher_comment));
		assertEquals("优", text(reviewed, R.id.tv_rating));
		assertEquals("95", text(reviewed, R.id.tv_work_score));
		assertEquals(View.GONE, reviewed.findViewById(R.id.work_attachment_layout).getVisibility());
		assertEquals(reviewed.getString(R.string.str_commit_state_examine), text(reviewed, R.id.work_state));

		WorkDetailActivity committed = open("1003");
		assertEquals(View.VISIBLE, committed.findViewById(R.id.lly_status_commited).getVisibility());
		assertEquals(View.GONE, committed.findViewById(R.id.lly_status_examine).getVisibility());
		assertEquals("背完了", text(committed, R.id.tv_answer_content_commited));
		assertEquals(committed.getString(R.string.str_commit_state_commited), text(committed, R.id.work_state));
	}
}
