package com.bribetor.renrentong.activity.myiinfoactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bribetor.renrentong.Backend;
import com.bribetor.renrentong.R;
import com.bribetor.renrentong.activity.feedback.FeedBackActivity;
import com.bribetor.renrentong.activity.shareFriend.ShareFriendActivity;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.service.V2downloadService;
import com.bribetor.renrentong.util.CommonURl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import standin.rrt.RrtModule;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {
	private RrtModule server;

	@Before
	public void setUp() {
		server = Backend.start();
		GlobalVariables.isready = false;
	}

	private MyInfoActivity open() throws Exception {
		Intent in = new Intent().putExtra("clientVersion", "10").putExtra("childUserAccount", "13900000001")
				.putExtra("clientVersionNum", "2.0.0");
		final MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class, in).setup().get();
		final TextView detail = a.findViewById(R.id.detailInfo);
		Backend.waitFor(() -> detail.getText().toString().equals("初一一班")
				&& ((TextView) a.findViewById(R.id.txt_sex)).getText().length() > 0);
		return a;
	}

	@Test
	public void profileAndSex() throws Exception {
		final MyInfoActivity a = open();
		assertEquals("男", ((TextView) a.findViewById(R.id.txt_sex)).getText().toString());

		a.findViewById(R.id.rl_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_woman).performClick();
		Backend.waitFor(() -> "0".equals(server.student("13900000001").optString("sex")));
		Backend.waitFor(() -> "性别已更改.".equals(ShadowToast.getTextOfLatestToast()));

	}

	@Test
	public void avatarIsTakenCroppedAndUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final MyInfoActivity a = open();
		a.findViewById(R.id.txt_edithead).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera and the crop screen leave the picture at the path they were given
		File pic = new File(Environment.getExternalStorageDirectory() + "/stuphone/temp.jpg");
		pic.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
		Backend.waitFor(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(Files.readAllBytes(pic.toPath()), server.photo("u1001"));
	}

	@Test
	public void sharesThroughYixin() throws Exception {
		MyInfoActivity a = open();
		a.findViewById(R.id.rl_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		ShareFriendActivity s = Robolectric.buildActivity(ShareFriendActivity.class, share).setup().get();
		GridView grid = s.findViewById(R.id.gridview_icon);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Intent yixin = shadowOf(s).getNextStartedActivity();
		assertEquals("im.yixin", yixin.getPackage());
		assertEquals(CommonURl.apk_down_path, yixin.getStringExtra("_yxmessage_text"));
		assertEquals(1, yixin.getIntExtra("_yxapi_scene", -1));
	}

	@Test
	public void aboutChecksTheVersionAndDownloadsTheUpdate() throws Exception {
		MyInfoActivity m = open();
		m.findViewById(R.id.rl_about).performClick();
		Intent about = shadowOf(m).getNextStartedActivity();
		final AboutActivity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		Backend.waitFor(() -> ((TextView) a.findViewById(R.id.update_tv)).getText().toString().equals("发现新版本 V2.1.0"));
		a.findViewById(R.id.rl_update).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmcall).performClick();
		Intent download = shadowOf(a).getNextStartedService();
		assertEquals(V2downloadService.class.getName(), download.getComponent().getClassName());

		Robolectric.buildService(V2downloadService.class, download).create().startCommand(0, 1);
		final Application app = RuntimeEnvironment.getApplication();
		Backend.waitFor(() -> !GlobalVariables.isready);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("stuphone client 2.1.0", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));

		a.findViewById(R.id.rl_feedback).performClick();
		Intent fb = shadowOf(a).getNextStartedActivity();
		FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class, fb).setup().get();
		((EditText) f.findViewById(R.id.wentifankui)).setText("视频加载慢");
		f.findViewById(R.id.fb_confirm).performClick();
		Backend.waitFor(() -> f.isFinishing());
		assertEquals(1, server.feedback().size());
		assertEquals("13900000001", server.feedback().get(0).get("userAccount"));
		assertEquals("视频加载慢", server.feedback().get(0).get("content"));
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
