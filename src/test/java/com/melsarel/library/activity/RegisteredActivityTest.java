package com.melsarel.library.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
public class RegisteredActivityTest {
	private static final String PHONE = "13700001111";
	private LibraryModule backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Backend.connect(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registersWithAPasswordThenTheSuccessScreenOpensLoginWithTheAccount() throws Exception {
		final RegisteredActivity a = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_tel)).setText(PHONE);
		final TextView button = (TextView) a.findViewById(R.id.btn_valid_code);
		button.performClick();
		Backend.waitFor(() -> backend.code(PHONE) != null && !a.getString(R.string.str_get_valid_code).equals(button.getText().toString()));
		((EditText) a.findViewById(R.id.edit_valid_code)).setText(backend.code(PHONE));
		((EditText) a.findViewById(R.id.edit_password)).setText("pass1234");
		((EditText) a.findViewById(R.id.edit_confirm_password)).setText("pass1234");
		a.findViewById(R.id.btn_confirm).performClick();
		Backend.waitFor(() -> a.isFinishing());
		assertEquals("pass1234", backend.account(PHONE).getString("password"));

		Intent intent = shadowOf(a).getNextStartedActivity();
		RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, intent).setup().get();
		assertEquals(PHONE, ((TextView) success.findViewById(R.id.tv_account)).getText().toString());
		assertEquals("pass1234", ((TextView) success.findViewById(R.id.tv_password)).getText().toString());
		success.findViewById(R.id.btn_experience).performClick();
		Intent login = shadowOf(success).getNextStartedActivity();
		assertEquals("com.melsarel.child.activity.LoginActivity", login.getComponent().getClassName());
		assertEquals(PHONE, login.getStringExtra("username"));
		assertEquals("pass1234", login.getStringExtra("password"));
	}
}
