package com.melsarel.child.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.PasswordUtil;

/**
 * 设备管理器被取消后打开：家长输入密码后退出管控并卸载本应用；不输入则重新请求设备管理器
 */
public class QuickUnInstallActivity extends ChildBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_uninstall_main);
		((TextView) findViewById(R.id.uninstall_tv_account)).setText(ChildCommonUtil.getShowUserName(this));
		final EditText password = (EditText) findViewById(R.id.unlock_pwd);
		findViewById(R.id.unlock_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PasswordUtil.checkChildPwd(QuickUnInstallActivity.this, password.getText().toString(), "yyyyMMddHH", null)) {
					Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName()));
					uninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(uninstall);
					ChildCommonUtil.exitTxtwSoft(QuickUnInstallActivity.this);
				} else {
					ToastUtil.ToastLengthShort(QuickUnInstallActivity.this, getString(R.string.str_password_error));
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 未验证家长密码：重新请求设备管理器
		startActivity(new Intent(this, DeviceAdminActivity.class));
		finish();
	}
}
