package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.activity.ForgetPasswordActivity;
import com.melsarel.library.activity.RegisterActivity;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;
import standin.library.LibraryModule;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private Application app;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ChildBackend.start();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ChildBackend.waitFor(ChildBackend::idle);
	}

	private void activate(String user, String password) {
		((EditText) login.findViewById(R.id.edit_username)).setText(user);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btn_activit).performClick();
	}

	@Test
	public void theChildLogsInTheAccountIsStoredAndTheDeskOpens() throws Exception {
		activate(ChildBackend.USER, ChildBackend.PASSWORD);
		ChildBackend.waitFor(() -> login.findViewById(R.id.child_into_desk).isShown());
		assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ChildBackend.USER, ChildConstantSharedPreference.getChildUserName(app));
		assertEquals("小明", LibConstantSharedPreference.getNickName(app));
		assertEquals(StringUtil.MD5Encode("http://www.sample.example" + ChildBackend.PASSWORD), ChildConstantSharedPreference.getChildPwd(app));
		assertEquals(StubServer.start().module(LibraryModule.class).account(ChildBackend.USER).getInt("bind_id"), LibConstantSharedPreference.getBindId(app));
		assertEquals(1, LibConstantSharedPreference.getVersion(app));
		assertEquals(View.GONE, login.findViewById(R.id.child_activite).getVisibility());

		login.findViewById(R.id.btn_into_child_desk).performClick();
		assertTrue(ChildConstantSharedPreference.getUserIsLogin(app));
		assertEquals("com.pelmetia.txtw.activity.Launcher", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordOrEmptyFieldsShowTheServersMessage() throws Exception {
		activate(ChildBackend.USER, "wrong");
		ChildBackend.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		activate("", "");
		ChildBackend.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1, LibConstantSharedPreference.getBindId(app));
		assertTrue(login.findViewById(R.id.child_activite).isShown());
	}

	@Test
	public void registerAndForgottenPasswordOpenTheirScreens() {
		login.findViewById(R.id.tv_registered).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.tv_forget_password).performClick();
		assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
