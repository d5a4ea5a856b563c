package com.melsarel.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melsarel.message.R;
import com.melsarel.message.adapter.MessageDetailAdapter;
import com.melsarel.message.util.ContactUtils;
import com.melsarel.message.util.AttachUtil;
import com.melsarel.school.MediaStand;
import com.melsarel.school.SchoolBackend;
import com.melsarel.school.util.SchoolSystemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StubServer;
import standin.base.BaseModule;

@RunWith(RobolectricTestRunner.class)
public class WriteMessageActivityTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = SchoolBackend.start();
		ContactUtils.clearContactListItems();
		MessageDetailAdapter.flag_is_Draft = false;
	}

	/** Picks the contact named name in the contact screen that the compose screen opens. */
	static void recipient(WriteMessageActivity write, String name) throws Exception {
		write.findViewById(R.id.message_add_contract).performClick();
		Intent picker = shadowOf(write).getNextStartedActivityForResult().intent;
		final ContactActivity c = Robolectric.buildActivity(ContactActivity.class, picker).setup().get();
		SchoolBackend.waitFor(() -> contacts(c).getCount() == 4);
		tick(c, name);
		c.findViewById(R.id.commmit_btn).performClick();
		shadowOf(write).receiveResult(picker, shadowOf(c).getResultCode(), null);
	}

	static ListAdapter contacts(ContactActivity c) {
		return ((ListView) c.findViewById(R.id.contact_list)).getAdapter();
	}

	static void tick(ContactActivity c, String name) {
		ListAdapter rows = contacts(c);
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, null);
			if (name.equals(((TextView) row.findViewById(R.id.contact_name)).getText().toString())) {
				row.findViewById(R.id.checkbox_contact).performClick();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** Taps the add tile, then source (0 camera, 1 gallery, 2 file, 3 recorder); the screen it opens. */
	static Intent attach(WriteMessageActivity write, int source) {
		ViewGroup pages = write.findViewById(R.id.vsl_commit_attach);
		GridView page = (GridView) pages.getChildAt(pages.getChildCount() - 1);
		page.getAdapter().getView(page.getAdapter().getCount() - 1, null, page).findViewById(R.id.add_buttom).performClick();
		ListView sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_choose);
		sources.getAdapter().getView(source, null, sources).performClick();
		return shadowOf(write).getNextStartedActivityForResult().intent;
	}

	static void type(WriteMessageActivity write, String title, String body) {
		((EditText) write.findViewById(R.id.tv_msg_title_edit)).setText(title);
		((EditText) write.findViewById(R.id.tv_detail_edit)).setText(body);
	}

	static File image(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The compose screen as an action of the detail screen opens it. */
	static WriteMessageActivity from(MessageDetailActivity detail, String action) {
		Screens.page(detail).findViewById(R.id.ll_show_more).performClick();
		Screens.popup(action);
		return Robolectric.buildActivity(WriteMessageActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aNewMessageWithAFileGoesToTheRecipientAndTheOutbox() throws Exception {
		MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
		Screens.rows(list, 0);
		list.findViewById(R.id.add_msg_btn).performClick();
		Intent compose = shadowOf(list).getNextStartedActivityForResult().intent;
		final WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class, compose).setup().get();
		recipient(write, "王老师");
		assertEquals("王老师", ((TextView) write.findViewById(R.id.tv_to_edit)).getText().toString());
		sendWithAFile(write);
		JsonObject sent = Screens.last();
		assertEquals("作业问题", sent.get("title").getAsString());
		assertEquals(101, sent.getAsJsonArray("to_id").get(0).getAsInt());
		List<BaseModule.Upload> uploads = server.module(BaseModule.class).uploads();
		assertEquals(uploads.get(uploads.size() - 1).id, sent.getAsJsonArray("attachment").get(0).getAsInt());
		assertEquals(201, shadowOf(write).getResultCode());

		shadowOf(list).receiveResult(compose, 201, null);
		final ListAdapter outbox = Screens.rows(list, 2);
		SchoolBackend.waitFor(() -> outbox.getCount() == 2);
		assertEquals("[留言]作业问题", Screens.title(outbox.getView(0, null, null)));
	}

	/** Attaches q.txt through the file source, types the title and text, and sends. */
	private static void sendWithAFile(final WriteMessageActivity write) throws Exception {
		File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q.txt");
		java.nio.file.Files.write(doc.toPath(), "question 5".getBytes());
		shadowOf(write).receiveResult(attach(write, 2), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
		type(write, "作业问题", "第五题怎么做？");
		write.findViewById(R.id.refresh_btn).performClick();
		SchoolBackend.waitFor(() -> write.isFinishing());
	}

	@Test
	public void replyAndForwardCarryTheOriginal() throws Exception {
		final WriteMessageActivity reply = from(Screens.detail(0, 2), "回复");
		assertEquals("回复：家长会通知", ((EditText) reply.findViewById(R.id.tv_msg_title_edit)).getText().toString());
		((EditText) reply.findViewById(R.id.tv_detail_edit)).setText("收到");
		reply.findViewById(R.id.refresh_btn).performClick();
		SchoolBackend.waitFor(() -> reply.isFinishing());
		JsonObject answer = Screens.last();
		assertEquals(101, answer.getAsJsonArray("to_id").get(0).getAsInt());
		assertTrue(answer.get("content").getAsString().startsWith("收到<dl>"));

		ContactUtils.clearContactListItems();
		final WriteMessageActivity forward = from(Screens.detail(0, 1), "转发");
		recipient(forward, "赵小红");
		((EditText) forward.findViewById(R.id.tv_detail_edit)).setText("看看");
		forward.findViewById(R.id.refresh_btn).performClick();
		SchoolBackend.waitFor(() -> forward.isFinishing());
		JsonObject passed = Screens.last();
		assertEquals("转发：数学作业", passed.get("title").getAsString());
		assertEquals(202, passed.getAsJsonArray("to_id").get(0).getAsInt());
		assertEquals(900, passed.getAsJsonArray("attachment").get(0).getAsInt());
	}

	@Test
	public void aNewMessageAfterALeftForwardSendsAllItsAttachments() throws Exception {
		WriteMessageActivity forward = from(Screens.detail(0, 1), "转发");
		forward.findViewById(R.id.btn_back).performClick();
		Screens.popup("不保存");
		ContactUtils.clearContactListItems();
		final WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class).setup().get();
		recipient(write, "王老师");
		sendWithAFile(write);
		List<BaseModule.Upload> uploads = server.module(BaseModule.class).uploads();
		assertEquals(uploads.get(uploads.size() - 1).id, Screens.last().getAsJsonArray("attachment").get(0).getAsInt());
	}

	@Test
	public void anEditedDraftIsSentInsteadOfKept() throws Exception {
		final WriteMessageActivity edit = from(Screens.detail(1, 0), "编辑");
		assertEquals("第三题不会做。", ((EditText) edit.findViewById(R.id.tv_detail_edit)).getText().toString());
		edit.findViewById(R.id.refresh_btn).performClick();
		SchoolBackend.waitFor(() -> edit.isFinishing() && Screens.message(5) == null);
		assertEquals("问题", Screens.last().get("title").getAsString());
		assertEquals(1, Screens.last().get("msg_status").getAsInt());
	}

	@Test
	public void backSavesADraft() throws Exception {
		final WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class).setup().get();
		recipient(write, "张老师");
		type(write, "明天见", "一起上学");
		write.findViewById(R.id.btn_back).performClick();
		Screens.popup("存草稿");
		SchoolBackend.waitFor(() -> write.isFinishing());
		assertEquals(0, Screens.last().get("msg_status").getAsInt());
		assertEquals(200, shadowOf(write).getResultCode());
	}

	@Test
	public void cameraGalleryAndRecorderAddAttachments() throws Exception {
		MediaStand.install();
		WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class).setup().get();
		Intent camera = attach(write, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		java.nio.file.Files.copy(image("shot.png").toPath(), new File(SchoolSystemInfo.SDPath, AttachUtil.fileNameForPicAttach + ".jpg").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);

		Intent gallery = attach(write, 1);
		assertEquals(AttachImageListActivity.class.getName(), gallery.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(image("g.png").getPath());
		shadowOf(write).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("filepath", paths));

		Intent recorder = attach(write, 3);
		assertEquals(RecordSoundActivity.class.getName(), recorder.getComponent().getClassName());
		File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.amr");
		java.nio.file.Files.write(voice.toPath(), new byte[] { 1, 2 });
		shadowOf(write).receiveResult(recorder, RecordSoundActivity.resultCode, new Intent().putExtra(RecordSoundActivity.path, voice.getPath()));
		assertEquals("附件已添加3个", ((TextView) write.findViewById(R.id.tv_commit_attach_title)).getText().toString());
	}
}
