package com.melsarel.child.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.control.HolidayNotifyControl;
import com.melsarel.child.control.PhoneInfoControl;
import com.melsarel.child.util.ChildConstantSharedPreference;

/**
 * 开机后启动：启动守护与推送服务，上报开机及手机状态，检查SIM卡是否更换，取节假日通知
 */
public class BootService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (ChildConstantSharedPreference.getUserIsLogin(this)) {
			TxtwService.startService(this);
			PushService.startService(this);
			if (DeviceStatusControl.reportBootCompleted != DeviceStatusControl.REPORT_END) {
				DeviceStatusControl.reportBootCompleted = DeviceStatusControl.REPORT_NEED;
			}
			DeviceStatusControl.addReportStatusTask(this,
					DeviceStatusControl.getDeviceStatusEntity(DeviceStatusControl.DEVICE_STATUS_MODE_CHILD), BootService.class.getSimpleName());
			new PhoneInfoControl().checkPhoneNumChangedByImsi(this);
			new HolidayNotifyControl().getHolidayNotifyInMainThread(this);
		}
		stopSelf();
		return START_NOT_STICKY;
	}
}
