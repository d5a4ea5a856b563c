/*
 * Entry activity that marks the app as not single-package and adds a shortcut on certain machines,
 * then lets EdurrtLoginControl claim the launch. Otherwise it starts the background services and
 * goes to the desktop when the machine is ordinary-custom, a low-version upgrade applies, or a
 * user is logged in; if not, it opens LoginActivity.
 */
package com.melsarel.child.activity;

import android.os.Bundle;

import com.pelmetia.txtw.service.WebTimeControlService;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.control.EdurrtLoginControl;
import com.melsarel.child.control.LowVersionUpgradeControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.util.CustomMachineUtil;

public class LauncherGuidePage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChildConstantSharedPreference.setIsSinglePackage(this, false);
		if (CustomMachineUtil.isLwMachine(this)) {
			ChildCommonUtil.addLwShortCut(this);
		}

		// When the intent is claimed here, onCreate returns before starting services and without
		// calling finish.
		if (new EdurrtLoginControl().isEdurrt(this, getIntent())) {
			return;
		}
		
		// 开启后台服务
		ChildCommonUtil.startTxtwService(this, WebTimeControlService.class);
		// 开启一键清理小火箭后台服务
		RocketService.startRocketService(this);
		
		if (CustomMachineUtil.isOrdinaryCustomMachine(this) || new LowVersionUpgradeControl().isLowVersionUpgrade(this) || ChildConstantSharedPreference.getUserIsLogin(this)) {
			ChildCommonUtil.childGoToDesk(this);
			finish();
			return;
		} else {
			StartActivityUtil.startActivity(this, LoginActivity.class);
			finish();
		}
		
	}
	
}
