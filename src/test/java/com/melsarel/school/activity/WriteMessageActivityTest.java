package com.melsarel.school.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melsarel.school.R;
import com.melsarel.school.SchoolBackend;
import com.melsarel.school.util.ContactUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.message.MessageModule;
import standin.school.SchoolData;

@RunWith(RobolectricTestRunner.class)
public class WriteMessageActivityTest {

	@Before
	public void setUp() {
		SchoolBackend.start();
		ContactUtils.clearContactListItems();
	}

	/** The intent that opened the last contact picker. */
	static Intent picker;

	/** The contact picker as the compose screen opens it, with its contacts loaded. */
	static ContactActivity contacts(WriteMessageActivity write) throws Exception {
		write.findViewById(R.id.message_add_contract).performClick();
		Intent intent = picker = shadowOf(write).getNextStartedActivityForResult().intent;
		final ContactActivity c = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
		SchoolBackend.waitFor(() -> rows(c).getCount() == 4);
		return c;
	}

	/** The rows of the contact page on screen ("全选" first). */
	static ListAdapter rows(ContactActivity c) {
		ListView list = c.findViewById(R.id.contact_list);
		return list.getAdapter();
	}

	/** Ticks the contact row labelled name. */
	static void tick(ContactActivity c, String name) {
		ListAdapter rows = rows(c);
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, null);
			if (name.equals(((TextView) row.findViewById(R.id.contact_name)).getText().toString())) {
				row.findViewById(R.id.checkbox_contact).performClick();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	static JsonObject last() {
		return MessageModule.messages().get(MessageModule.messages().size() - 1).getAsJsonObject();
	}

	@Test
	public void aNewMessageGoesToTheRecipientAndTheOutbox() throws Exception {
		MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
		MessageActivityTest.rows(list, 0);
		list.findViewById(R.id.add_msg_btn).performClick();
		Intent compose = shadowOf(list).getNextStartedActivityForResult().intent;
		final WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class, compose).setup().get();
		ContactActivity c = contacts(write);
		tick(c, "王老师");
		c.findViewById(R.id.commmit_btn).performClick();
		shadowOf(write).receiveResult(picker, shadowOf(c).getResultCode(), null);
		assertEquals("王老师", ((TextView) write.findViewById(R.id.tv_to_edit)).getText().toString());
		sendWithAFile(write);
		JsonObject sent = last();
		assertEquals("作业问题", sent.get("title").getAsString());
		assertEquals("q.txt", SchoolData.get().file(sent.getAsJsonArray("attachment").get(0).getAsInt()).get("name").getAsString());
		assertEquals(101, sent.getAsJsonArray("to_id").get(0).getAsInt());
		assertEquals(1, sent.get("msg_status").getAsInt());
		assertEquals(201, shadowOf(write).getResultCode());

		shadowOf(list).receiveResult(compose, 201, null);
		ListAdapter outbox = MessageActivityTest.rows(list, 2);
		SchoolBackend.waitFor(() -> outbox.getCount() == 2);
		assertEquals("[留言]作业问题", MessageActivityTest.title(MessageActivityTest.row(outbox, 0)));
	}

	@Test
	public void aNewMessageAfterALeftForwardSendsAllItsAttachments() throws Exception {
		MessageDetailActivity detail = MessageDetailActivityTest.open(0, 1);
		MessageDetailActivityTest.action(detail, "转发");
		WriteMessageActivity forward = Robolectric.buildActivity(WriteMessageActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		forward.findViewById(R.id.btn_back).performClick();
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		choices.getAdapter().getView(1, null, choices).performClick();

		final WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WriteMessageActivity.class)).setup().get();
		ContactActivity c = contacts(write);
		tick(c, "王老师");
		c.findViewById(R.id.commmit_btn).performClick();
		shadowOf(write).receiveResult(picker, shadowOf(c).getResultCode(), null);
		sendWithAFile(write);
		assertEquals("q.txt", SchoolData.get().file(last().getAsJsonArray("attachment").get(0).getAsInt()).get("name").getAsString());
	}

	/** Attaches q.txt through the add button's file source, types the title and text, and sends. */
	private static void sendWithAFile(final WriteMessageActivity write) throws Exception {
		GridView page = (GridView) ((ViewGroup) write.findViewById(R.id.vsl_commit_attach)).getChildAt(0);
		page.getAdapter().getView(0, null, page).findViewById(R.id.add_buttom).performClick();
		ListView sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_choose);
		sources.getAdapter().getView(2, null, sources).performClick();
		File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q.txt");
		Files.write(doc.toPath(), "question 5".getBytes());
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
		((EditText) write.findViewById(R.id.tv_msg_title_edit)).setText("作业问题");
		((EditText) write.findViewById(R.id.tv_detail_edit)).setText("第五题怎么做？");
		write.findViewById(R.id.refresh_btn).performClick();
		SchoolBackend.waitFor(() -> write.isFinishing());
	}

	@Test
	public void backOffersToSaveADraft() throws Exception {
		Intent reply = new Intent(RuntimeEnvironment.getApplication(), WriteMessageActivity.class);
		final WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class, reply).setup().get();
		ContactActivity c = contacts(write);
		tick(c, "赵小红");
		c.findViewById(R.id.commmit_btn).performClick();
		shadowOf(write).receiveResult(picker, shadowOf(c).getResultCode(), null);
		((EditText) write.findViewById(R.id.tv_msg_title_edit)).setText("明天见");
		((EditText) write.findViewById(R.id.tv_detail_edit)).setText("一起上学");
		write.findViewById(R.id.btn_back).performClick();
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View save = choices.getAdapter().getView(0, null, choices);
		assertEquals("存草稿", save.getTag());
		save.performClick();
		SchoolBackend.waitFor(() -> write.isFinishing());
		assertEquals(0, last().get("msg_status").getAsInt());
		assertEquals("明天见", last().get("title").getAsString());
		assertEquals(200, shadowOf(write).getResultCode());
	}
}
