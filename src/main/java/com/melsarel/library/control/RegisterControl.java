package com.melsarel.library.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.R;
import com.melsarel.library.activity.RegisterSuccessActivity;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.factory.DeviceAreaFactory;
import com.melsarel.library.factory.RegisteredFactory;
import com.melsarel.library.factory.VerifyCodeFactory;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.Map;

/**
 * 注册：校验号码，发送验证码，以手机号码注册(短信验证码即初始密码)
 */
public class RegisterControl {

	/**
	 * 验证码发送结果
	 */
	public interface SendVerifyCodeResult {
		public void onSendComplete(Map<String, Object> result, String username, String validCode);
	}

	private final SendVerifyCodeResult mSendVerifyCodeResult;

	public RegisterControl(SendVerifyCodeResult sendVerifyCodeResult) {
		mSendVerifyCodeResult = sendVerifyCodeResult;
	}

	/** 是否为手机号码 */
	public boolean checkPhone(String phone) {
		return StringUtil.isCellphone(phone);
	}

	/**
	 * 号码是否属于客户端支持的号段：0不限 1电信 2移动 3联通
	 */
	public boolean checkUsername(int phoneType, String username) {
		switch (phoneType) {
		case 1:
			return StringUtil.isCTCellphone(username);
		case 2:
			return StringUtil.isMobileCellPhone(username);
		case 3:
			return StringUtil.isCUQCellPhone(username);
		default:
			return true;
		}
	}

	/**
	 * 先查询号码归属地，查询成功再发送验证码
	 */
	public void checkPhoneArea(final Activity activity, final String phone) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new DeviceAreaFactory().uploadDeviceArea(activity, phone, 1);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				if (RetStatus.isAccessServiceSucess(result)) {
					sendVerificationCode(activity, phone, StringUtil.random6String());
				} else {
					mSendVerifyCodeResult.onSendComplete(result, phone, null);
				}
			}
		}, null);
	}

	public void sendVerificationCode(final Activity activity, final String username, final String validCode) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new VerifyCodeFactory().uploadVerifyCode(activity, username, validCode);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				mSendVerifyCodeResult.onSendComplete(result, username, validCode);
			}
		}, null);
	}

	/**
	 * 注册成功后显示账号和密码
	 */
	public void register(final Activity activity, final String username, final String validCode) {
		final UserEntity user = new UserEntity();
		user.setUserName(username);
		user.setPassword(validCode);
		user.setType(OemConstantSharedPreference.getOemType(activity));
		registerUser(activity, user);
	}

	/**
	 * 提交注册，成功时打开注册成功页面并关闭当前页面
	 */
	static void registerUser(final Activity activity, final UserEntity user) {
		final ProgressDialog progressDialog = DialogUtil.getProgressDialog(activity);
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				progressDialog.show();
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new RegisteredFactory().uploadRegitered(activity, user);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				DialogUtil.dismissProgressDialog(activity, progressDialog);
				if (RetStatus.isAccessServiceSucess(result)) {
					Intent intent = new Intent(activity, RegisterSuccessActivity.class);
					intent.putExtra(RegisterSuccessActivity.KEY_USERNAME, user.getUserName());
					intent.putExtra(RegisterSuccessActivity.KEY_PASSWORD, user.getPassword());
					activity.startActivity(intent);
					activity.finish();
				} else {
					String msg = activity.getString(R.string.str_operate_fail);
					if (result != null && !StringUtil.isEmpty((String) result.get("msg"))) {
						msg = (String) result.get("msg");
					}
					ToastUtil.ToastLengthShort(activity, msg);
				}
			}
		}, null);
	}
}
