package com.melsarel.child.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildCommonUtil;

/**
 * 引导用户把本应用设为默认桌面
 */
public class LauncherSelectGuideActivity extends ChildBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_guide_main);
		Button btnGuide = (Button) findViewById(R.id.btn_launcher_guide);
		btnGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChildCommonUtil.selectDefaultLauncher(LauncherSelectGuideActivity.this);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 已是默认桌面时不再引导
		if (ChildCommonUtil.checkHome(this)) {
			finish();
		}
	}
}
