package com.melsarel.library.version.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;

/**
 * 网络连通时自动检查升级
 */
public class VersionUpgradeNetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			new VersionUpgrade(context, VersionUpgradeQuick.SCENE_CHILD).startVersionUpgrade(false,
					OemConstantSharedPreference.getOemType(context), PhoneInfoUtil.getDeviceID(context));
		}
	}
}
