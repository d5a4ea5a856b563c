package com.melsarel.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.Backend;
import com.melsarel.library.R;
import com.melsarel.library.control.ForgetPasswordControl;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.library.LibraryModule;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
	private static final String USER = "13800000001";
	private LibraryModule backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Backend.connect(RuntimeEnvironment.getApplication());
	}

	@Test
	public void resetsThePasswordWithTheCodeAndOnlyTheNewOneLogsIn() throws Exception {
		final ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		text(a, R.id.edit_username, USER);
		final TextView button = (TextView) a.findViewById(R.id.btn_get_valid_code);
		button.performClick();
		Backend.waitFor(() -> backend.code(USER) != null && !a.getString(R.string.str_get_valid_code).equals(button.getText().toString()));
		text(a, R.id.edit_input_valid_code, backend.code(USER));
		text(a, R.id.edit_password, "abcdefgh");
		text(a, R.id.edit_confirm_password, "abcdefgh");
		a.findViewById(R.id.btn_confirm).performClick();
		assertEquals(a.getString(R.string.str_input_pwd_not_fit_standard), ((TextView) a.findViewById(R.id.tv_tip_password)).getText().toString());

		text(a, R.id.edit_password, "newpass123");
		text(a, R.id.edit_confirm_password, "newpass123");
		a.findViewById(R.id.btn_confirm).performClick();
		Backend.waitFor(() -> "newpass123".equals(backend.account(USER).getString("password")));
		Backend.waitFor(() -> ((EditText) a.findViewById(R.id.edit_password)).getText().length() == 0);
		assertEquals("", ((EditText) a.findViewById(R.id.edit_username)).getText().toString());

		assertFalse(RetStatus.isAccessServiceSucess(login("abc12345")));
		assertTrue(RetStatus.isAccessServiceSucess(login("newpass123")));
	}

	@Test
	public void tellsToGetACodeFirstAndFlagsAnExpiredCode() throws Exception {
		final ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		text(a, R.id.edit_username, USER);
		text(a, R.id.edit_password, "newpass123");
		text(a, R.id.edit_confirm_password, "newpass123");
		a.findViewById(R.id.btn_confirm).performClick();
		TextView tip = (TextView) a.findViewById(R.id.tv_tip_valid_code);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals(a.getString(R.string.str_get_verify_code_first), tip.getText().toString());

		final TextView button = (TextView) a.findViewById(R.id.btn_get_valid_code);
		button.performClick();
		Backend.waitFor(() -> backend.code(USER) != null && !a.getString(R.string.str_get_valid_code).equals(button.getText().toString()));
		org.robolectric.shadows.ShadowLooper.idleMainLooper(180, java.util.concurrent.TimeUnit.SECONDS);
		text(a, R.id.edit_input_valid_code, backend.code(USER));
		a.findViewById(R.id.btn_confirm).performClick();
		assertEquals(a.getString(R.string.str_input_verifycode_time_late), tip.getText().toString());
	}

	@Test
	public void passwordsNeedEightToSixteenCharactersWithALetterAndADigit() {
		assertTrue(ForgetPasswordControl.checkPassword("abc12345"));
		assertTrue(ForgetPasswordControl.checkPassword("a1b2c3d4e5f6g7h8"));
		assertFalse(ForgetPasswordControl.checkPassword("abc1234"));
		assertFalse(ForgetPasswordControl.checkPassword("a1b2c3d4e5f6g7h8i"));
		assertFalse(ForgetPasswordControl.checkPassword("abcdefgh"));
		assertFalse(ForgetPasswordControl.checkPassword("12345678"));
		assertFalse(ForgetPasswordControl.checkPassword(null));
	}

	private static void text(ForgetPasswordActivity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static java.util.Map<String, Object> login(String password) {
		UserEntity user = new UserEntity();
		user.setUserName(USER);
		user.setPassword(password);
		user.setType("TYLW");
		return new LibLoginControl().login(RuntimeEnvironment.getApplication(), user);
	}
}
