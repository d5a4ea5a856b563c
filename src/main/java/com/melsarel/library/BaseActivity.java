package com.melsarel.library;

import android.app.Activity;
import android.os.Bundle;

/**
 * 页面基类：向LibApplication登记，以便统一退出
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LibApplication.getInstance() != null) {
			LibApplication.getInstance().addActivity(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (LibApplication.getInstance() != null) {
			LibApplication.getInstance().removeActivity(this);
		}
		super.onDestroy();
	}
}
