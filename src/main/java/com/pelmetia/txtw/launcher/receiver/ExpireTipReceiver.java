package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.melsarel.child.util.ChildCommonUtil;

/**
 * 锁屏时进入收费模块而计费已到期: 提醒续费
 */
public class ExpireTipReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 广播中没有界面, 提醒界面在新任务中打开
		new ChildCommonUtil().showFareRemindDialog(new ContextWrapper(context) {
			@Override
			public void startActivity(Intent intent) {
				super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
	}
}
