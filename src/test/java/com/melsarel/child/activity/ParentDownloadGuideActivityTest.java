package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parent-app guide: the QR code of the download link, and the link sent to the parent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ParentDownloadGuideActivityTest {

	@Test
	public void showsTheQrCodeAndTextsTheLinkToTheParent() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		ParentDownloadGuideActivity guide = Robolectric.buildActivity(ParentDownloadGuideActivity.class).setup().get();
		assertNotNull(((BitmapDrawable) ((ImageView) guide.findViewById(R.id.img_code)).getDrawable()).getBitmap());

		guide.findViewById(R.id.btn_send_sms).performClick();
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(ChildBackend.USER, sms.getDestinationAddress());
		assertTrue(sms.getText().startsWith("示例伙伴"));
		assertTrue(sms.getText().endsWith("/apk/parent.apk"));

		guide.findViewById(R.id.btn_title_bar_main_right).performClick();
		assertTrue(guide.isFinishing());
	}
}
