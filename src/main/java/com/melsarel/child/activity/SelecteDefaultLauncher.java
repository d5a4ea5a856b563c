package com.melsarel.child.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 平时停用的桌面组件。启用它再打开 HOME，系统就会清除默认桌面并让用户重新选择。
 */
public class SelecteDefaultLauncher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
