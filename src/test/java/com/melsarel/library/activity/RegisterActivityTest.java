package com.melsarel.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Telephony;
import android.widget.EditText;

import com.melsarel.library.Backend;
import com.melsarel.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.library.LibraryModule;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private static final String PHONE = "13912345678";
	private LibraryModule backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Backend.connect(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registersWithTheSmsCodeAndShowsTheNewAccount() throws Exception {
		final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_username)).setText(PHONE);
		a.findViewById(R.id.btn_valid_code).performClick();
		Backend.waitFor(() -> backend.code(PHONE) != null && !a.findViewById(R.id.btn_valid_code).isEnabled());
		String code = backend.code(PHONE);

		// the code arrives by SMS and fills the field
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		sms.putExtra("pdus", new Object[] { Sms.pdu("您的验证码是：" + code + "，三分钟内有效") });
		sms.putExtra("format", "3gpp");
		a.sendBroadcast(sms);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(code, ((EditText) a.findViewById(R.id.edit_valid_code)).getText().toString());

		a.findViewById(R.id.btn_register).performClick();
		Backend.waitFor(() -> a.isFinishing());
		Intent success = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals(PHONE, success.getStringExtra(RegisterSuccessActivity.KEY_USERNAME));
		assertEquals(code, success.getStringExtra(RegisterSuccessActivity.KEY_PASSWORD));
		assertEquals(code, backend.account(PHONE).getString("password"));
	}

	@Test
	public void rejectsAWrongCodeAndAChangedPhone() throws Exception {
		final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_username)).setText(PHONE);
		a.findViewById(R.id.btn_valid_code).performClick();
		Backend.waitFor(() -> backend.code(PHONE) != null && !a.findViewById(R.id.btn_valid_code).isEnabled());
		((EditText) a.findViewById(R.id.edit_valid_code)).setText("000000");
		a.findViewById(R.id.btn_register).performClick();
		assertEquals(a.getString(R.string.str_input_verifycode_wrong), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.edit_username)).setText("13912345679");
		((EditText) a.findViewById(R.id.edit_valid_code)).setText(backend.code(PHONE));
		a.findViewById(R.id.btn_register).performClick();
		assertEquals(a.getString(R.string.str_registered_phone_changed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
