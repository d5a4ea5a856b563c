package com.bribetor.renrentong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.bribetor.renrentong.util.DialogHelper;
import com.bribetor.renrentong.util.StringHelper;

/**
 * 界面基类：进度框、加载框、提示
 */
public class BaseActivity extends Activity {
	protected Activity activity;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	public void showProgressDialog(String msg) {
		showProgressDialog(null, msg);
	}

	public void showProgressDialog(String title, String msg) {
		disProgressDialog();
		progressDialog = ProgressDialog.show(this, title, msg, true, true);
	}

	public void disProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public Dialog createLoadingDialog(Context context, String msg) {
		return DialogHelper.createLoadingDialog(context, msg);
	}

	public void cancelDialog() {
		DialogHelper.cancelDialog();
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}

	/** 非空返回 true(同 StringHelper.isNotNullOrEmpty) */
	public boolean isNotNullOrEmpty(String str) {
		return StringHelper.isNotNullOrEmpty(str);
	}

	@Override
	protected void onDestroy() {
		disProgressDialog();
		super.onDestroy();
	}
}
