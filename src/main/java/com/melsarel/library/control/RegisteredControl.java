package com.melsarel.library.control;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.R;
import com.melsarel.library.activity.RegisteredActivity;
import com.melsarel.library.entity.UserEntity;

/**
 * 注册(旧流程)：校验两次输入的密码后提交注册
 */
public class RegisteredControl {

	private final RegisteredActivity mActivity;

	public RegisteredControl(RegisteredActivity activity) {
		mActivity = activity;
	}

	/**
	 * 密码为6到16位且两次输入一致
	 */
	public boolean thePwdLengthFitOurStandard() {
		String password = mActivity.getPwdInput();
		if (StringUtil.isNullOrInfiniteEmpty(password)) {
			ToastUtil.ToastLengthLong(mActivity, mActivity.getString(R.string.str_input_pwd_not_null));
			return false;
		}
		if (password.length() < 6 || password.length() > 16) {
			ToastUtil.ToastLengthLong(mActivity, mActivity.getString(R.string.str_input_pwd_not_fit_standard));
			mActivity.clearPwdInput();
			mActivity.clearConfirmInput();
			return false;
		}
		if (!password.equals(mActivity.getConfirmInput())) {
			ToastUtil.ToastLengthLong(mActivity, mActivity.getString(R.string.str_input_pwd_unsame));
			mActivity.clearPwdInput();
			mActivity.clearConfirmInput();
			return false;
		}
		return true;
	}

	public void registered(RegisteredActivity activity, UserEntity user) {
		RegisterControl.registerUser(activity, user);
	}
}
