package com.melsarel.library.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.melsarel.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	@Test
	public void theDeviceAdminAndLwMachineReceiversAreDeclaredAndAnswer() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(TxtwDeviceAdminReceiver.class.getName(), only(app, DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
		assertEquals(LwMachineReceive.class.getName(), only(app, LwMachineReceive.installAppCompleteAction));

		app.sendBroadcast(new Intent(LwMachineReceive.installAppCompleteAction).setPackage(app.getPackageName())
				.putExtra("packageName", "com.example.game").putExtra("returnCode", "1"));
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.str_install_sucess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSmsCodeIsTheSixCharactersAfterTheWordCode() {
		assertEquals("ab12cd", ParentSmsManagerReceiver.getVerifyCode("【绿色桌面】验证码：ab12cd，请在3分钟内输入"));
		assertEquals("123456", ParentSmsManagerReceiver.getVerifyCode("您的验证码是123456"));
		assertNull(ParentSmsManagerReceiver.getVerifyCode("拨打4000000000咨询，验证码稍后发送"));
		assertNull(ParentSmsManagerReceiver.getVerifyCode("您的订单123456已发货"));
	}

	private static String only(Application app, String action) {
		List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(new Intent(action).setPackage(app.getPackageName()), 0);
		assertEquals(1, found.size());
		return found.get(0).activityInfo.name;
	}
}
