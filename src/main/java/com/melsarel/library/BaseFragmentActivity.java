package com.melsarel.library;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带Fragment的页面基类：向LibApplication登记，以便统一退出
 */
public class BaseFragmentActivity extends FragmentActivity {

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
