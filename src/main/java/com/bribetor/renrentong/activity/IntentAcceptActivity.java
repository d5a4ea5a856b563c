package com.bribetor.renrentong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 外部入口：按 actionFlag 转到对应界面
 */
public class IntentAcceptActivity extends Activity {
	/** 注册成功后补充学校班级信息，完成后回到登录 */
	public static final String ACTION_REGISTERED = "10005";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String actionFlag = extras == null ? null : extras.getString("actionFlag");
		if (ACTION_REGISTERED.equals(actionFlag)) {
			Intent intent = new Intent(this, CascadeCommonActivity.class);
			intent.putExtras(extras);
			intent.putExtra("info_type", "1");
			startActivity(intent);
		} else {
			Log.e("RenRenTong", "IntentAcceptActivity: unknown actionFlag " + actionFlag);
		}
		finish();
	}
}
