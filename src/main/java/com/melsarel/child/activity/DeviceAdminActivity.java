/*
 * Asks the user to make this app a device administrator and closes once it is one. onCreate puts a
 * callback into a static hook on the receiver. While admin is inactive, onResume starts
 * activation. When enabled, the callback may open a launcher, clears the hook and finishes.
 */
package com.melsarel.child.activity;

import android.os.Bundle;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.library.control.TxtwDeviceAdminControl;
import com.melsarel.library.receiver.TxtwDeviceAdminReceiver;
import com.melsarel.library.util.OemConstantSharedPreference;

public class DeviceAdminActivity extends ChildBaseActivity {

    private TxtwDeviceAdminControl mTxtwDeviceAdminControl;
    private TxtwDeviceAdminReceiver.DeviceAdminInterface mDeviceAdminInterface;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTxtwDeviceAdminControl = new TxtwDeviceAdminControl();
		// The callback is kept both in the static hook and in a field, so onDestroy can check
		// whether the hook still holds this instance's callback.
		TxtwDeviceAdminReceiver.mDeviceAdminInterface = mDeviceAdminInterface = new TxtwDeviceAdminReceiver.DeviceAdminInterface() {
			
			@Override
			public void onEnabled(){
				// The launcher is started only when the stored desk state equals 1.
				if(OemConstantSharedPreference.getHaveDeskSate(DeviceAdminActivity.this) == 1){
				    StartActivityUtil.startActivity(DeviceAdminActivity.this, 
				            "com.pelmetia.txtw.activity", 
				            "com.pelmetia.txtw.activity.Launcher");
				}
				TxtwDeviceAdminReceiver.mDeviceAdminInterface = null;
				DeviceAdminActivity.this.finish();
			}
		};
	}
	
	
	protected void onResume() {
		super.onResume();
		// This check runs on every resume, so coming back without granting admin asks again.
		if(!mTxtwDeviceAdminControl.isAdminActive(this)){
			mTxtwDeviceAdminControl.startAdminActive(this);
		}else{
			finish();
		}
	}

	protected void onDestroy() {
		// Compared by identity so a callback installed by a newer instance is left in place.
		if(TxtwDeviceAdminReceiver.mDeviceAdminInterface == mDeviceAdminInterface){
			TxtwDeviceAdminReceiver.mDeviceAdminInterface = null;
		}
		super.onDestroy();
	}
}
