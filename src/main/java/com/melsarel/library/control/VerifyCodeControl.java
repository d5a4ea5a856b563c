package com.melsarel.library.control;

import android.os.Handler;
import android.os.Looper;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.R;
import com.melsarel.library.activity.ValidCodeActivity;
import com.melsarel.library.factory.VerifyCodeFactory;

import java.util.Map;

/**
 * 验证码：发送后按钮倒计时60秒，验证码180秒后失效(失效后为"00000000")
 */
public class VerifyCodeControl {

	/** 验证码失效后的值 */
	public static final String INVALID_CODE = "00000000";
	private static final int COUNT_DOWN_SECOND = 60;
	private static final long CODE_VALID_MILLIS = 180000L;

	private final ValidCodeActivity mActivity;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String phoneNum = "";
	private String verifyCode = "";
	private int second;

	private final Runnable countDown = new Runnable() {
		@Override
		public void run() {
			second--;
			if (second <= 0) {
				resetButton();
			} else {
				mActivity.setBtnText(second + mActivity.getString(R.string.str_get_verifycode_alert));
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	private final Runnable invalidCode = new Runnable() {
		@Override
		public void run() {
			verifyCode = INVALID_CODE;
		}
	};

	public VerifyCodeControl(ValidCodeActivity activity) {
		mActivity = activity;
	}

	/**
	 * 向号码发送验证码code，成功后开始倒计时
	 */
	public void uploadVerifyCode(final ValidCodeActivity activity, final String phone, final String code) {
		activity.setBtnListener(null);
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new VerifyCodeFactory().uploadVerifyCode(activity, phone, code);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				if (RetStatus.isAccessServiceSucess(result)) {
					ToastUtil.ToastLengthShort(activity, activity.getString(R.string.str_valide_code_send_already));
					phoneNum = phone;
					verifyCode = code;
					second = COUNT_DOWN_SECOND + 1;
					mHandler.removeCallbacks(invalidCode);
					mHandler.postDelayed(invalidCode, CODE_VALID_MILLIS);
					countDown.run();
				} else {
					activity.setBtnListener(activity.getListener());
					String msg = activity.getString(R.string.str_operate_fail);
					if (result != null && !StringUtil.isEmpty((String) result.get("msg"))) {
						msg = (String) result.get("msg");
					}
					ToastUtil.ToastLengthShort(activity, msg);
				}
			}
		}, null);
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	/**
	 * 中断倒计时，恢复获取验证码按钮
	 */
	public void cancleTimer() {
		mHandler.removeCallbacks(countDown);
		mHandler.removeCallbacks(invalidCode);
		resetButton();
	}

	private void resetButton() {
		mActivity.setBtnText(mActivity.getString(R.string.str_get_valid_code));
		mActivity.setBtnListener(mActivity.getListener());
	}
}
