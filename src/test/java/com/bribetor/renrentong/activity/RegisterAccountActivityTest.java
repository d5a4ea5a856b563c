package com.bribetor.renrentong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bribetor.renrentong.Backend;
import com.bribetor.renrentong.R;
import com.melsarel.child.activity.LoginActivity;
import com.melsarel.child.util.ChildConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.rrt.RrtModule;

@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {
	private RrtModule server;
	private RegisterAccountActivity a;

	@Before
	public void setUp() {
		server = Backend.start();
		a = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
	}

	private void fill(String parent, String student, String pwd, String confirm) {
		((EditText) a.findViewById(R.id.edit_tel)).setText(parent);
		((EditText) a.findViewById(R.id.stu_edit_tel)).setText(student);
		((EditText) a.findViewById(R.id.edit_password)).setText(pwd);
		((EditText) a.findViewById(R.id.edit_confirm_password)).setText(confirm);
		a.findViewById(R.id.btn_confirm).performClick();
	}

	@Test
	public void registersAndGoesOnToTheSchoolInfo() throws Exception {
		fill("13800000009", "13900000009", "abc123", "abc123");
		Backend.waitFor(() -> a.isFinishing());
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000009", server.student("13900000009").getString("parent"));
		Intent accept = shadowOf(a).getNextStartedActivity();
		assertEquals("10005", accept.getStringExtra("actionFlag"));

		IntentAcceptActivity i = Robolectric.buildActivity(IntentAcceptActivity.class, accept).setup().get();
		Intent cascade = shadowOf(i).getNextStartedActivity();
		assertEquals(CascadeCommonActivity.class.getName(), cascade.getComponent().getClassName());
		assertEquals("1", cascade.getStringExtra("info_type"));
		assertEquals("13900000009", cascade.getStringExtra("childUserAccount"));
		assertEquals("abc123", cascade.getStringExtra("parentPwd"));

		// leaving the school info hands the parent account to the app's login, and the one back end takes it
		CascadeCommonActivity c = Robolectric.buildActivity(CascadeCommonActivity.class, cascade).setup().get();
		c.findViewById(R.id.btnCancal).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
		Backend.waitFor(() -> login.findViewById(com.melsarel.child.R.id.child_into_desk).isShown());
		assertEquals("13800000009", ChildConstantSharedPreference.getChildUserName(login));
	}

	@Test
	public void checksTheFormBeforeSending() {
		fill("13800000009", "13900000009", "abc", "abc");
		assertEquals("密码长度不能小于6位！", ((EditText) a.findViewById(R.id.edit_password)).getError().toString());
		fill("13800000009", "13900000009", "abc 123", "abc 123");
		assertEquals("密码不能包含空格！", ((EditText) a.findViewById(R.id.edit_password)).getError().toString());
		fill("13800000009", "13900000009", "abc123", "abc124");
		assertEquals("两次输入密码不一致！", ((EditText) a.findViewById(R.id.edit_confirm_password)).getError().toString());
		assertNull(server.student("13900000009"));
	}

	@Test
	public void reportsTheServersRefusals() throws Exception {
		fill("13800000001", "13900000009", "abc123", "abc123");
		Backend.waitFor(() -> "您的家长手机号码已被注册，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
		fill("13800000009", "13900000001", "abc123", "abc123");
		Backend.waitFor(() -> "您的孩子手机号码已被注册，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
		fill("1380000", "13900000009", "abc123", "abc123");
		Backend.waitFor(() -> "您得家长号码输入有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.student("13900000009"));
		assertNotNull(a);
	}
}
