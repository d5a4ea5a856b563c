package com.melsarel.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melsarel.child.ChildBackend;
import com.melsarel.school.MediaStand;
import com.melsarel.school.R;
import com.melsarel.school.SchoolBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import standin.StubServer;
import standin.base.BaseModule;
import standin.school.SchoolData;

@RunWith(RobolectricTestRunner.class)
public class WorkAnswerCommitActivityTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = SchoolBackend.start();
	}

	/** The answer screen as the detail screen opens it for work 1001. */
	private static WorkAnswerCommitActivity open() throws Exception {
		WorkDetailActivity detail = WorkDetailActivityTest.open("1001");
		detail.findViewById(R.id.answer_btn).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		return Robolectric.buildActivity(WorkAnswerCommitActivity.class, intent).setup().get();
	}

	/** Taps the add tile, then the chooser's item pos (0 camera, 1 gallery, 2 file, 3 recorder). */
	private static Intent chooseAttach(WorkAnswerCommitActivity a, int pos) {
		ViewGroup pages = a.findViewById(R.id.vsl_commit_attach);
		GridView page = (GridView) pages.getChildAt(pages.getChildCount() - 1);
		page.getAdapter().getView(page.getAdapter().getCount() - 1, null, page).findViewById(R.id.add_buttom).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = popup.getContentView().findViewById(R.id.lv_choose);
		items.getAdapter().getView(pos, null, items).performClick();
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	private static File file(String name, long size) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			r.write("answer".getBytes(StandardCharsets.UTF_8));
			r.setLength(size);
		}
		return f;
	}

	private static String attachTitle(WorkAnswerCommitActivity a) {
		return ((TextView) a.findViewById(R.id.tv_commit_attach_title)).getText().toString();
	}

	@Test
	public void answerWithAFileIsUploadedThenSubmitted() throws Exception {
		WorkAnswerCommitActivity a = open();
		((EditText) a.findViewById(R.id.et_answer_text)).setText("抄好了");
		Intent pick = chooseAttach(a, 2);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("zi.doc", 6))));
		assertEquals("附件已添加1个", attachTitle(a));

		a.findViewById(R.id.answer_btn).performClick();
		final JsonObject work = SchoolData.get().homework.get(0).getAsJsonObject();
		SchoolBackend.waitFor(() -> a.getString(R.string.str_work_commit_send_finish).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		assertEquals(1, work.get("commitStatus").getAsInt());
		assertEquals("抄好了", work.get("answer_content").getAsString());
		java.util.List<BaseModule.Upload> uploads = server.module(BaseModule.class).uploads();
		BaseModule.Upload upload = uploads.get(uploads.size() - 1);
		assertEquals("zi.doc", upload.fileName);
		assertEquals(upload.id, work.getAsJsonArray("answer_attach").get(0).getAsInt());
		assertEquals(1, shadowOf(a).getResultCode());
	}

	@Test
	public void refreshDoesNotSubmitTheAnswer() throws Exception {
		WorkAnswerCommitActivity a = open();
		((EditText) a.findViewById(R.id.et_answer_text)).setText("抄好了");
		a.findViewById(R.id.refresh_btn).performClick();
		SchoolBackend.waitFor(ChildBackend::idle);
		assertFalse(a.isFinishing());
		assertEquals(0, SchoolData.get().homework.get(0).getAsJsonObject().get("commitStatus").getAsInt());
	}

	@Test
	public void imagesAndFilesDoNotMixAndBackAsksFirst() throws Exception {
		WorkAnswerCommitActivity a = open();
		Intent pick = chooseAttach(a, 2);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("zi.doc", 6))));
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent gallery = chooseAttach(a, 1);
		assertEquals(AttachImageListActivity.class.getName(), gallery.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(image.getPath());
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("filepath", paths));
		assertEquals("文件选择失败", ShadowToast.getTextOfLatestToast());
		assertEquals("附件已添加1个", attachTitle(a));

		a.findViewById(R.id.btn_back).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(a.isFinishing());
	}

	@Test
	public void attachmentsOfTenMegabytesAreNotSent() throws Exception {
		int uploads = server.module(BaseModule.class).uploads().size();
		WorkAnswerCommitActivity a = open();
		Intent pick = chooseAttach(a, 2);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("big.zip", 10L * 1024 * 1024))));
		a.findViewById(R.id.answer_btn).performClick();
		SchoolBackend.waitFor(() -> "附件总大小不能超过10M".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals(uploads, server.module(BaseModule.class).uploads().size());
		assertEquals(0, SchoolData.get().homework.get(0).getAsJsonObject().get("commitStatus").getAsInt());
	}

	@Test
	public void cameraAndRecorderEachAddTheirFile() throws Exception {
		MediaStand.install();
		WorkAnswerCommitActivity a = open();
		Intent camera = chooseAttach(a, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		java.lang.reflect.Field output = WorkAnswerCommitActivity.class.getDeclaredField("picturePath");
		output.setAccessible(true);
		try (FileOutputStream out = new FileOutputStream((String) output.get(a))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("附件已添加1个", attachTitle(a));

		WorkAnswerCommitActivity b = open();
		Intent recorder = chooseAttach(b, 3);
		assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, recorder.getAction());
		MediaStand.images.add(file("voice.amr", 6));
		shadowOf(b).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/audio/media/1")));
		assertEquals("附件已添加1个", attachTitle(b));
		assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3").exists());
	}
}
