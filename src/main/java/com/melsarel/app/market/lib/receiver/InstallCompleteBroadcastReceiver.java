/*
 * Listens for broadcasts and acts only when the is_installed_delete_apk flag in app_market_config
 * is true. It then passes the package name from the intent data to AppMarketControl, which deletes
 * that package's downloaded APK.
 */
package com.melsarel.app.market.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.base.utils.SharedPreferenceUtil;

public class InstallCompleteBroadcastReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		// Defaults to false, so nothing is deleted until the setting has been saved.
		boolean isdeleteIntallApk = SharedPreferenceUtil.getBoolean(context, "app_market_config", "is_installed_delete_apk", false);
		if(isdeleteIntallApk){
			// The data string has the form package:name, so cutting the prefix length leaves, for
			// example, com.example.app.
			String packageName = intent.getDataString().substring("package:".length());
			AppMarketControl control = new AppMarketControl();
			control.deleteAppInstallApkByPackageName(context, packageName);
		}
	}

}
