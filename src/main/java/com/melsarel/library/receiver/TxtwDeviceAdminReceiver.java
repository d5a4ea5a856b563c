package com.melsarel.library.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.library.util.LibSystemInfo;

public class TxtwDeviceAdminReceiver extends DeviceAdminReceiver {
	
	/**
	 * Static and possibly null, so onEnabled notifies only a callback set beforehand.
	 */
	static public DeviceAdminInterface mDeviceAdminInterface;

    /** 设置锁屏密码类型preference key */
    public static String PREF_PASSWORD_QUALITY = "password_quality";
    
    /** 设置密码长度preference key */
    public static String PREF_PASSWORD_LENGTH = "password_length";
    
    /** 设置最大密码尝试次数preference key */
    public static String PREF_MAX_FAILED_PW = "max_failed_pw";

	/**
	 * The preference file is named after the base DeviceAdminReceiver class, not this subclass.
	 * Mode 0 is MODE_PRIVATE.
	 */
	public static SharedPreferences getDevicePreference(Context context) {
		return context.getSharedPreferences(DeviceAdminReceiver.class
				.getName(), 0);
	}

	void showToast(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		if(mDeviceAdminInterface!=null){
			mDeviceAdminInterface.onEnabled();
		}
	};

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		// Returning null shows no extra warning text in the system's disable confirmation.
		return null;
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		// When UPLOAD_TXTW_SOFT is false, disabling device admin opens the named activity before
		// the base handler runs.
		if(!LibSystemInfo.UPLOAD_TXTW_SOFT){
			cancleDisable(context);
		}
		super.onDisabled(context, intent);
	}

	@Override
	public void onPasswordChanged(Context context, Intent intent) {
	}

	@Override
	public void onPasswordFailed(Context context, Intent intent) {
	}

	@Override
	public void onPasswordSucceeded(Context context, Intent intent) {
	}

	/**
	 * Starts the activity by its package and class names, so it depends on that app being
	 * installed.
	 */
	private void cancleDisable(Context context) {
		StartActivityUtil.startActivity(context, "com.pelmetia.txtw.activity",
				"com.melsarel.child.activity.QuickUnInstallActivity");
	}
	
	/////////////////////////////回调///////////////////////////////
	
	public interface DeviceAdminInterface{
		public void onEnabled();
	}
	
}
