/*
 * Screen for resetting a password with an SMS verification code. Tapping the code button sends the
 * entered username and a number from StringUtil.random6Num through VerifyCodeControl. An SMS
 * listener is registered on creation and cleared on destroy, and it copies an incoming message
 * into the code field. Tapping confirm runs a fixed chain of checks and shows the tip for the
 * first failure only, comparing against the phone number and code held by VerifyCodeControl; when
 * every check passes, ForgetPasswordControl.resetPassword is called. The override methods let
 * inherited code change the code button's text, background and click handler.
 */
package com.melsarel.library.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.R;
import com.melsarel.library.control.ForgetPasswordControl;
import com.melsarel.library.control.VerifyCodeControl;
import com.melsarel.library.receiver.ParentSmsManagerReceiver;
import com.melsarel.library.util.OemConstantSharedPreference;

/**
 * 忘记密码
 * 
 */
public class ForgetPasswordActivity extends ValidCodeActivity{

	// 输入用户名
	private EditText editUserName;
	// 输入密码
	private EditText editPassword;
	// 确认输入密码
	private EditText editConfirmPassword;
	// 输入验证码
	private EditText editInputValidCode;
	// 获取验证码按钮
	private Button btnValidCode;
	// 确认按钮
	private Button btnConfirm;
	// 标题
	private TextView tvTitleBarTitle;
	// 返回按钮
	private ImageView tvTitleBarBack;
	
	// 提示用户名信息
	private TextView tvTipUsername;
	// 提示密码信息
	private TextView tvTipPassword;
	// 提示确认密码信息
	private TextView tvTipPasswordConfrim;
	// 提示验证码信息
	private TextView tvTipValidCode;

	/**
	 * Username captured when the code button is tapped; the confirm path reads the field again
	 * instead of using this value.
	 */
	private String username;

	/** 验证码控制器 */
	public VerifyCodeControl verifyCodeControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, and setFeatureInt after it, or
		// Android rejects the feature request and the custom title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.forget_password_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_bar_main);
		// setView must run first, because setValue and setListener use the widgets it looks up.
		setView();
		setValue();
		setListener();

	}

	/**
	 * set widget view
	 */
	private void setView() {
		tvTitleBarBack = (ImageView) findViewById(R.id.img_title_bar_main_back);
		tvTitleBarTitle = (TextView) findViewById(R.id.txt_title_bar_main_title);
		editUserName = (EditText) findViewById(R.id.edit_username);
		editPassword = (EditText) findViewById(R.id.edit_password);
		editConfirmPassword = (EditText) findViewById(R.id.edit_confirm_password);
		editInputValidCode = (EditText) findViewById(R.id.edit_input_valid_code);
		btnValidCode = (Button) findViewById(R.id.btn_get_valid_code);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);

		tvTitleBarTitle.setText(R.string.str_reset_password);

		tvTipUsername = (TextView) findViewById(R.id.tv_tip_username);
		tvTipValidCode = (TextView) findViewById(R.id.tv_tip_valid_code);
		tvTipPassword = (TextView) findViewById(R.id.tv_tip_password);
		tvTipPasswordConfrim = (TextView) findViewById(R.id.tv_tip_confirm_password);
		
		// Only an OEM type exactly equal to "GZYD" swaps the layout's default hints for
		// phone-number and new-password wording; calling equals on the literal lets a null type
		// fall through to the defaults.
		if("GZYD".equals(OemConstantSharedPreference.getOemType(this))){
			editUserName.setHint(R.string.str_input_tel_username);
			editPassword.setHint(R.string.str_please_input_new_password_gzyd);
			editConfirmPassword.setHint(R.string.str_confirm_new_password_gzyd);
		}
	}

	/**
	 * get intent value and set widget value
	 */
	private void setValue() {
		// One control instance serves both the code button and the confirm checks, so the phone
		// number and code it stores are the ones confirm compares against.
		verifyCodeControl = new VerifyCodeControl(this);
		// The receiver is undone in onDestroy, and the listener is set through a static call, so
		// onDestroy also sets it back to null.
		ParentSmsManagerReceiver.registerSMSReceiver(this);
		ParentSmsManagerReceiver.setSmsReceiverListener(smsReceiverListener);

	}

	/**
	 * set widget listener
	 */
	private void setListener() {
		// Assigns the inherited listener field that getListener returns. One instance serves all
		// three clickable views, and onClick tells them apart by reference.
		listener = new WidgetOnClickListener();
		
		btnValidCode.setOnClickListener(listener);
		btnConfirm.setOnClickListener(listener);
		tvTitleBarBack.setOnClickListener(listener);
		
		
	}

	/**
	 * 编辑框字符改变监听器
	 */
	private void editTextChangedListener(EditText editUserName){
		// On each change, compares the watched field's text with the leading characters of the
		// password of the same length; a match clears the confirm field and shows the
		// confirm-error toast.
		editUserName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				String input_pwd = editPassword.getText().toString();
				input_pwd = input_pwd.substring(0,s.length());
				if(s.toString().equals(input_pwd)){
					editConfirmPassword.setText("");
					ToastUtil.ToastLengthLong(ForgetPasswordActivity.this, getResources().getString(R.string.str_confirm_password_error));
					
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * 设置按钮文字
	 * 
	 * @param text
	 */
	@Override
	public void setBtnText(String text) {
		// The four overrides act only on the verify-code button, so the base class can change it
		// without knowing this layout.
		btnValidCode.setText(text);
	}

	/**
	 * 设置按钮监听
	 * 
	 * @param listener
	 */
	@Override
	public void setBtnListener(View.OnClickListener listener) {
		btnValidCode.setOnClickListener(listener);
	}

	/**
	 * 获取按钮监听
	 */
	@Override
	public View.OnClickListener getListener() {
		// Returns the WidgetOnClickListener created in setListener, so
		// setBtnListener(getListener()) puts the normal code-button handling back.
		return listener;
	}

	/**
	 * 更换按钮背景
	 * 
	 * @param background
	 */
	@Override
	public void setBtnBackground(int background) {
		btnValidCode.setBackgroundResource(background);
	}

	/**
	 * 获取用户名输入框用户输入值
	 */
	public String getUserNameInput() {
		// The getters return the raw text without trimming, so the checks in onClick see any
		// leading or trailing spaces.
		return editUserName.getText().toString();
	}
	
	/**
	 * 获取密码输入内容
	 */
	public String getPasswordInput() {
		return editPassword.getText().toString();
	}
	
	/**
	 * 获取确认密码输入内容
	 */
	public String getPasswordConfirmInput() {
		return editConfirmPassword.getText().toString();
	}
	
	/**
	 * 获取验证码输入内容
	 */
	public String getVerifyCodeInput() {
		return editInputValidCode.getText().toString();
	}
	
	/**
	 * 清空用户名
	 */
	public void clearUserNameInput() {
		editUserName.setText("");
	}
	
	/**
	 * 清空密码
	 */
	public void clearPasswordInput() {
		editPassword.setText("");
	}
	
	/**
	 * 清空确认密码
	 */
	public void clearPasswordConfirmInput() {
		editConfirmPassword.setText("");
	}
	
	/**
	 * 清空验证码
	 */
	public void clearVerifyCodeInput() {
		editInputValidCode.setText("");
	}

	/**
	 * 显示用户名提示语
	 * 
	 * @param message
	 */
	private void setTipUsername(String message) {
		tvTipUsername.setVisibility(View.VISIBLE);
		tvTipUsername.setText(message);
	}
	
	/**
	 * 显示验证码提示语
	 * 
	 * @param message
	 */
	private void setTipValidCode(String message) {
		tvTipValidCode.setVisibility(View.VISIBLE);
		tvTipValidCode.setText(message);
	}
	
	/**
	 * 显示密码提示语
	 * 
	 * @param message
	 */
	private void setTipPassword(String message) {
		tvTipPassword.setVisibility(View.VISIBLE);
		// Unlike the other tips, this one is recoloured red each time it is shown, because
		// hideTipMessage leaves it visible in gray.
		tvTipPassword.setTextColor(getResources().getColor(R.color.btn_red_textcolor));
		tvTipPassword.setText(message);
	}
	
	/**
	 * 显示确认密码提示语
	 * 
	 * @param message
	 */
	private void setTipPasswordConfirm(String message) {
		tvTipPasswordConfrim.setVisibility(View.VISIBLE);
		tvTipPasswordConfrim.setText(message);
	}
	
	/**
	 * 隐藏所有提示语
	 */
	private void hideTipMessage() {
		// Runs before every confirm check. Three tips are hidden, but the password tip stays
		// visible in gray with the password-rule text, so it serves as standing guidance until
		// setTipPassword turns it red.
		tvTipUsername.setVisibility(View.GONE);
		tvTipValidCode.setVisibility(View.GONE);
		tvTipPassword.setVisibility(View.VISIBLE);
		tvTipPassword.setTextColor(getResources().getColor(R.color.light_gray));
		tvTipPassword.setText(R.string.str_input_pwd_not_fit_standard);
		tvTipPasswordConfrim.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy and clears the shared listener, so later SMS
		// broadcasts don't write into this destroyed activity's field.
		ParentSmsManagerReceiver.unregisterSMSReceiver(this);
		ParentSmsManagerReceiver.setSmsReceiverListener(null);
		super.onDestroy();
	}

	/**
	 * 页面按钮点击事件处理类
	 * 
	 */
	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Views are matched by identity with the fields, so only the three views wired in
			// setListener reach a branch.
			if (v == btnValidCode) { // 点击获取验证码按钮
				// 用户点击发送验证码，取到用户输入的用户名
				username = getUserNameInput();
				// 判断用户输入是否为空，不为空则请求服务端发送验证码
				if(!StringUtil.isNullOrInfiniteEmpty(username)){
					// 生成验证码
					String num = String.valueOf(StringUtil.random6Num());
					// The generated number goes to VerifyCodeControl together with the username;
					// confirm later compares the typed code with
					// verifyCodeControl.getVerifyCode().
					verifyCodeControl.uploadVerifyCode(ForgetPasswordActivity.this, username, num);
				}else{
					ToastUtil.ToastLengthLong(ForgetPasswordActivity.this, getString(R.string.str_forget_pwd_not_null));
				}
			} else if (v == btnConfirm) { // 点击确认按钮
				// 隐藏提示框
				hideTipMessage();
				// 获取本地保存的手机号码
				String phone_num = verifyCodeControl.getPhoneNum();
				// 取到用户输入
				String pwd = getPasswordInput();
				// 取到用户确认密码输入
				String pwdConfirm = getPasswordConfirmInput();
				
				// 用户名为空
				if(StringUtil.isNullOrInfiniteEmpty(getUserNameInput())){
					// The chain stops at the first failing check, so only one tip shows. For
					// example, an empty password with a mismatched confirmation shows only the
					// password tip, because the empty check comes first.
					setTipUsername(getString(R.string.str_forget_pwd_not_null));
				// 手机号码为空
				}else if (StringUtil.isEmpty(phone_num)) {
					setTipValidCode(getString(R.string.str_get_verify_code_first));
				// 本地保存的手机号码不等于输入的手机号码
				} else if (!phone_num.equals(getUserNameInput())) {
					// Rejects a username changed after the code was requested: the number held by
					// the control must match the current input exactly.
					setTipUsername(getString(R.string.str_registered_phone_changed));
				// 密码为空
				} else if (StringUtil.isEmpty(pwd)) {
					setTipPassword(getString(R.string.str_input_new_pwd_please));
				// 密码确认为空
				} else if (StringUtil.isEmpty(pwdConfirm)) {
					setTipPasswordConfirm(getString(R.string.str_input_comfirm_pwd_please));
				// 输入密码不符合规范
				} else if (!ForgetPasswordControl.checkPassword(getPasswordInput())) {
					// The format rules live in ForgetPasswordControl.checkPassword. They run only
					// after both fields are non-empty, and before the equality check.
					setTipPassword(getString(R.string.str_input_pwd_not_fit_standard));
				// 密码和确认密码不一致
				} else if (!pwd.equals(getPasswordConfirmInput())) {
					setTipPasswordConfirm(getString(R.string.str_input_pwd_unsame));
				// 验证码已过期
				} else if (verifyCodeControl.getVerifyCode().equals("00000000")) {
					// This runs before the comparison with the input, so when the stored code is
					// this literal the expired tip shows even if the user typed the same string.
					setTipValidCode(getString(R.string.str_input_verifycode_time_late));
				// 验证码不正确
				} else if (!verifyCodeControl.getVerifyCode().equals(getVerifyCodeInput())) {
					setTipValidCode(getString(R.string.str_input_verifycode_wrong));
				// 正常
				} else {
					
					// A new ForgetPasswordControl is made for each submit; it receives the
					// username input, an empty string as second argument and the new password as
					// third.
					new ForgetPasswordControl(ForgetPasswordActivity.this).resetPassword(
							ForgetPasswordActivity.this, getUserNameInput(), "",getPasswordInput());
				}
			} else if (v == tvTitleBarBack) { // 点击标题栏返回
				finish();
			}

		}
	}
	
	// 短信验证码广播接收监听器
	private ParentSmsManagerReceiver.SmsReceiverListener smsReceiverListener = new ParentSmsManagerReceiver.SmsReceiverListener() {
		
		@Override
		public void onReceiver(String msg) {
			// Empty messages are ignored, so an empty broadcast keeps what the user typed; any
			// non-empty message replaces the whole text of the code field.
			if (!StringUtil.isEmpty(msg)) {
				editInputValidCode.setText(msg);
			}
		}
	};

}
