package com.melsarel.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsarel.message.R;
import com.melsarel.message.adapter.MessageDetailAdapter;
import com.melsarel.message.util.MessageCommonUtils;
import com.melsarel.school.SchoolBackend;
import com.melsarel.school.util.SchoolSystemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.message.MessageModule;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		SchoolBackend.start();
		SchoolBackend.forgetDownloads();
		MessageDetailAdapter.flag_is_Draft = false;
	}

	@After
	public void tearDown() throws Exception {
		SchoolBackend.forgetDownloads();
	}

	private static void tapAttachment(MessageDetailActivity a) {
		ListView attachments = Screens.page(a).findViewById(R.id.attachment_listview);
		attachments.getAdapter().getView(0, null, attachments).performClick();
	}

	@Test
	public void showsTheMessageAndItsAttachmentDownloadsThenOpens() throws Exception {
		MessageDetailActivity a = Screens.detail(0, 1);
		assertEquals("数学作业", ((TextView) Screens.page(a).findViewById(R.id.msg_detail_title)).getText().toString());
		assertEquals("张老师", ((TextView) Screens.page(a).findViewById(R.id.from_name)).getText().toString());
		tapAttachment(a);
		Screens.popup("下载");
		final File saved = new File(SchoolSystemInfo.SDPathMsg + MessageCommonUtils.getSaveName("/attach/900/shengzi.txt", "shengzi.txt"));
		SchoolBackend.waitFor(() -> saved.exists() && saved.length() == 17);
		tapAttachment(a);
		Screens.popup("打开");
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().getPath().endsWith(saved.getName()));
	}

	@Test
	public void eachBoxOffersItsActions() throws Exception {
		MessageDetailActivity inbox = Screens.detail(0, 2);
		Screens.page(inbox).findViewById(R.id.ll_show_more).performClick();
		Screens.popup("转发");
		assertEquals(2, shadowOf(inbox).getNextStartedActivity().getIntExtra("flag", -1));

		final MessageDetailActivity notice = Screens.detail(0, 0);
		Screens.page(notice).findViewById(R.id.ll_show_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		SchoolBackend.waitFor(() -> notice.isFinishing());
		assertTrue(Screens.message(3).has("deleted_by"));

		MessageDetailActivity outbox = Screens.detail(2, 0);
		Screens.page(outbox).findViewById(R.id.ll_show_more).performClick();
		Screens.popup("再次编辑");
		assertEquals(1, shadowOf(outbox).getNextStartedActivity().getIntExtra("flag", -1));

		MessageDetailActivity drafts = Screens.detail(1, 0);
		Screens.page(drafts).findViewById(R.id.ll_show_more).performClick();
		Screens.popup("编辑");
		assertTrue(MessageDetailAdapter.flag_is_Draft);
	}

	@Test
	public void theLastMessageFetchesTheNextPage() throws Exception {
		JsonArray messages = MessageModule.messages();
		for (int i = 0; i < 22; i++) {
			JsonObject m = messages.get(0).getAsJsonObject().deepCopy();
			m.addProperty("id", 100 + i);
			m.addProperty("update_time", String.format("2014-02-%02d 08:00", i + 1));
			messages.add(m);
		}
		final MessageDetailActivity a = Screens.detail(0, 18);
		assertEquals(20, a.vp.getAdapter().getCount());
		a.vp.setCurrentItem(19);
		SchoolBackend.waitFor(() -> a.vp.getAdapter().getCount() == 25);
	}
}
