package com.bribetor.renrentong.activity.shareFriend.yixinApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bribetor.renrentong.activity.shareFriend.ShareConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YixinCallbackTest {

	private YXEntryActivity answer(int errCode) {
		Intent in = new Intent().putExtra("_yxapi_command_type", 1).putExtra("_yxapi_resp_errcode", errCode)
				.putExtra("_yxapi_transaction", "text1");
		return Robolectric.buildActivity(YXEntryActivity.class, in).create().get();
	}

	@Test
	public void showsTheShareResultAndCloses() {
		YXEntryActivity a = answer(0);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		answer(-2);
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registersWithYixinWhenItStarts() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("im.yixin.sdk.api.Intent.ACTION_REFRESH_YXAPP"));
		ShadowLooper.idleMainLooper();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent register = sent.get(sent.size() - 1);
		assertEquals("im.yixin.sdk.api.Intent.ACTION_REGISTER_APP", register.getAction());
		assertEquals("im.yixin", register.getPackage());
		assertEquals(ShareConstants.EASY_CHAT_APPID, register.getStringExtra("_yxapi_appid"));
	}
}
