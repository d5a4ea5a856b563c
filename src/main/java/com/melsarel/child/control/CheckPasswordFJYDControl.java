package com.melsarel.child.control;

import android.app.Activity;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.factory.CheckPasswordFJYDFactory;
import com.melsarel.child.util.ChildCommonUtil;

import java.util.Map;

/**
 * 到认证平台校验家长密码
 */
public class CheckPasswordFJYDControl {

	public interface CheckPassword {
		public void onCheckPassword(Map<String, Object> map);
	}

	private CheckPassword mCheckPassword;

	public CheckPasswordFJYDControl(CheckPassword checkPassword) {
		this.mCheckPassword = checkPassword;
	}

	/**
	 * 后台校验当前账号的密码，结果交给回调
	 */
	public void checkPasswordGzrrt(final Activity activity, final String password) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new CheckPasswordFJYDFactory().checkPassword(activity, ChildCommonUtil.getLoginUserName(activity), password);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				if (mCheckPassword != null) {
					mCheckPassword.onCheckPassword(result);
				}
			}
		}, null);
	}
}
