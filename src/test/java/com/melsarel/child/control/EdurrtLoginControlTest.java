package com.melsarel.child.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.ChildBackend;
import com.melsarel.child.R;
import com.melsarel.child.activity.LauncherGuidePage;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Started from the school platform: the user is synced, then the parent phone dialog binds the parent and the fare reminder follows. */
@RunWith(RobolectricTestRunner.class)
public class EdurrtLoginControlTest {

	@Test
	public void theSyncedUserBindsTheParentPhoneAndIsRemindedOfTheUnpaidFare() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		ChildBackend.start();
		Intent fromSchool = new Intent(app, LauncherGuidePage.class).putExtra(EdurrtLoginControl.INTENT_KEY_REQUEST_FROM, "YXT")
				.putExtra(EdurrtLoginControl.INTENT_KEY_REQUEST_PARAMS, "yxt-req-1");
		LauncherGuidePage page = Robolectric.buildActivity(LauncherGuidePage.class, fromSchool).setup().get();
		ChildBackend.waitFor(() -> ChildConstantSharedPreference.getSyncUserData(app));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_bind_parentphone)).setText(ChildBackend.USER);
		((EditText) dialog.findViewById(R.id.et_bind_password)).setText(ChildBackend.PASSWORD);
		dialog.findViewById(R.id.tv_submit).performClick();
		ChildBackend.waitFor(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()) && ChildConstantSharedPreference.getUserIsLogin(app));
		assertTrue(LibConstantSharedPreference.getBindId(app) > 0);
		assertEquals(StringUtil.MD5Encode("http://www.portal.example" + ChildBackend.PASSWORD), ChildConstantSharedPreference.getChildPwd(app));
		// 资费未开通：提示续费
		assertEquals(com.melsarel.library.activity.FareRemindActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
