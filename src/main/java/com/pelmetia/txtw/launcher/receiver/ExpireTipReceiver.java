package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.child.util.ChildCommonUtil;

/**
 * 锁屏时进入收费模块而计费已到期: 提醒续费
 */
public class ExpireTipReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new ChildCommonUtil().showFareRemindDialog(context);
	}
}
