package com.melsarel.library.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsarel.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DutyDeclareActivityTest {

	@Test
	public void showsTheDisclaimerCallsTheHotlineAndOpensTheUserAgreement() {
		DutyDeclareActivity a = Robolectric.buildActivity(DutyDeclareActivity.class).setup().get();
		assertEquals(a.getString(R.string.str_duty00) + a.getString(R.string.str_duty01) + a.getString(R.string.str_duty02),
				((TextView) a.findViewById(R.id.tv_duty_declare)).getText().toString());
		assertEquals(a.getString(R.string.str_technical_support_company), ((TextView) a.findViewById(R.id.tv_company)).getText().toString());

		a.findViewById(R.id.tv_phone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_dialog_confirm_left).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + a.getString(R.string.str_hotline_default), call.getDataString());

		a.findViewById(R.id.tv_user_agreement).performClick();
		Intent agreement = shadowOf(a).getNextStartedActivity();
		assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
		UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
		assertEquals("用户使用协议", ((TextView) page.findViewById(R.id.txt_title_bar_main_title)).getText().toString());
		assertEquals("http://127.0.0.1:18080/web/licence.html",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
