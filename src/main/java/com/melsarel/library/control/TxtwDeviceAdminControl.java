package com.melsarel.library.control;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.melsarel.library.R;
import com.melsarel.library.receiver.TxtwDeviceAdminReceiver;

/**
 * 设备管理器：是否已激活，请求激活
 */
public class TxtwDeviceAdminControl {

	public boolean isAdminActive(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return dpm != null && dpm.isAdminActive(new ComponentName(context, TxtwDeviceAdminReceiver.class));
	}

	public void startAdminActive(Activity activity) {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, TxtwDeviceAdminReceiver.class));
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.str_device_admin_explanation));
		activity.startActivity(intent);
	}
}
