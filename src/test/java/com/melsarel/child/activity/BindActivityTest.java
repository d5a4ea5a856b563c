package com.melsarel.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;
import com.melsarel.child.float_view.FloatService;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;
import standin.library.LibraryModule;

/** Binding this phone to a parent account: the checks on empty fields, the bind, the order SMS. */
@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
	private Application app;
	private BindActivity bind;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ChildBackend.start();
		bind = Robolectric.buildActivity(BindActivity.class).setup().get();
		ChildBackend.waitFor(ChildBackend::idle);
	}

	@Test
	public void bindsTheParentAccountStoresItAnnouncesTheFareAndOpensTheDesk() throws Exception {
		bind.findViewById(R.id.btn_activit).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.edit_username)).setText(ChildBackend.USER);
		bind.findViewById(R.id.btn_activit).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		((EditText) bind.findViewById(R.id.edit_password)).setText(ChildBackend.PASSWORD);
		bind.findViewById(R.id.btn_activit).performClick();
		ChildBackend.waitFor(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(StubServer.start().module(LibraryModule.class).account(ChildBackend.USER).getInt("bind_id"), LibConstantSharedPreference.getBindId(app));
		assertEquals(ChildBackend.PASSWORD, ChildConstantSharedPreference.getChildPwd(app));
		assertEquals(1, LibConstantSharedPreference.getVersion(app));
		boolean announced = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			announced |= FareCheckControl.FARE_COMPLETE_ACTION.equals(sent.getAction());
		}
		assertTrue(announced);
		assertEquals("com.pelmetia.txtw.activity.Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderSendsTheOrderSmsAndLeavingUnboundShowsTheFloatingButton() {
		bind.findViewById(R.id.tv_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_left).performClick();
		Intent sms = shadowOf(bind).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10000000001", sms.getDataString());
		assertEquals("dg", sms.getStringExtra("sms_body"));

		bind.onBackPressed();
		assertEquals(FloatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
