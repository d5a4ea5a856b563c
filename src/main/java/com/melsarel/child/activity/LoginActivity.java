/*
 * Drives the child-device activation screen. If a stored flag says the user is already logged in,
 * it forwards to the child desktop and closes. Otherwise it builds the login layout and either
 * logs in with credentials from the launching intent or asks LoginControl to check the device
 * binding. Login runs through AsyncTaskEmulate in three stages: show a progress dialog, then call
 * the server and persist results in onLoginComplete in the background, then toast the outcome and
 * call setValueComplete. setValueComplete uses the stored bind id and desk state to either jump to
 * the desktop or show the activation or enter-desk panel, with state shared through
 * shared-preference helpers.
 */
package com.melsarel.child.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.UMengUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;
import com.melsarel.child.control.DeviceAreaControl;
import com.melsarel.child.control.LoginControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.activity.ForgetPasswordActivity;
import com.melsarel.library.activity.RegisterActivity;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.view.Show3gRemindDialog;

import java.util.ArrayList;
import java.util.Map;

public class LoginActivity extends ChildBaseActivity {
	private Button btnActivity; // 激活按钮
	private Button btnInToChildDesk; // 进入子女桌面按钮
	private TextView childLoginUserName; // 当前登录的账户
	private EditText editUserName; // 账号
	private EditText editPassword; // 密码
	private ImageView ivClearUserName; // 清除账号按钮
	private LinearLayout llyChildActivit; // 登录界面部分
	private LinearLayout llyChildIntoDesk; // 登录成功界面
	private TextView tvVersion; // 版本号
	private TextView tvRegistered; // 注册
	private TextView tvForgetPassword;
	private ImageView ivLogo;
	/**
	 * Alert text shown only for the GZYD OEM type, rendered from an HTML string resource.
	 */
	private TextView tvLoginAlertMsg;
	/**
	 * Text title holding the OEM name; for JSDX it is hidden in favour of imgTitle.
	 */
	private TextView ivTitle;
	private ImageView imgTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// true 为已激活，false为未激活
		boolean flagActivity = ChildConstantSharedPreference.getUserIsLogin(LoginActivity.this);
		// Only a user not yet marked as logged in sees the login layout; the other branch skips it
		// entirely.
		if (!flagActivity) {

			setContentView(R.layout.login_activity);
			setView(); // 初始化控件
			setValue(); // 控件赋值
			setListener(); // 控件监听

			// The parent-supplied extras take priority over the plain username/password extras,
			// and both values must be non-empty to trigger an automatic login.
			String strUsername = this.getIntent().getStringExtra(getIntent().hasExtra("parentUserAccount") ? "parentUserAccount" : "username");
			String strPassword = this.getIntent().getStringExtra(getIntent().hasExtra("parentPwd") ? "parentPwd" : "password");
			if (!StringUtil.isEmpty(strUsername) && !StringUtil.isEmpty(strPassword)) {
				this.editUserName.setText(strUsername);
				this.editPassword.setText(strPassword);
				this.login(LoginActivity.this, this.getUserEntity(LoginActivity.this, strUsername, strPassword));// 发起登录
			} else {
				// 检查设备是否已绑定
				LoginControl loginControl = new LoginControl();
				loginControl.checkChildDeviceIsBind(this);
			}
		} else {
			ChildCommonUtil.childGoToDesk(LoginActivity.this);
			this.finish();
		}
		// The 3G reminder is shown on both branches, including right after finish() on the
		// already-logged-in path.
		Show3gRemindDialog show3gRemindDialog = new Show3gRemindDialog();
		show3gRemindDialog.show3GNetDialog(LoginActivity.this);

	}

	/**
	 * Must run right after setContentView, because setValue and setListener dereference every
	 * field bound here; a rebuilt layout needs this to run again.
	 */
	private void setView() {
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		ivTitle = (TextView) findViewById(R.id.tv_title);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		llyChildActivit = (LinearLayout) findViewById(R.id.child_activite);
		editUserName = (EditText) findViewById(R.id.edit_username);
		editPassword = (EditText) findViewById(R.id.edit_password);
		ivClearUserName = (ImageView) findViewById(R.id.iv_clear_username);
		btnActivity = (Button) findViewById(R.id.btn_activit);
		llyChildIntoDesk = (LinearLayout) findViewById(R.id.child_into_desk);
		childLoginUserName = (TextView) findViewById(R.id.tv_child_login_name);
		btnInToChildDesk = (Button) findViewById(R.id.btn_into_child_desk);
		tvRegistered = (TextView) findViewById(R.id.tv_registered);
		tvForgetPassword = (TextView)findViewById(R.id.tv_forget_password);
		tvLoginAlertMsg = (TextView)findViewById(R.id.tv_login_alert_msg);
		imgTitle = (ImageView) findViewById(R.id.img_title);
	}

	private void setValue() {
		// OEM type GZYD switches the account hint to a phone-number prompt and shows the extra
		// alert; every other type hides it.
		if("GZYD".equals(OemConstantSharedPreference.getOemType(this))){
			editUserName.setHint(R.string.str_input_tel_username);
			tvLoginAlertMsg.setText(Html.fromHtml(getString(R.string.str_login_alert_msg)));
			tvLoginAlertMsg.setVisibility(View.VISIBLE);
		}else {
			tvLoginAlertMsg.setVisibility(View.GONE);
		}
		ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.app_logo));
		ivTitle.setText(OemConstantSharedPreference.getOemName(this));

		// Prefills the last account name, which onLoginComplete stores on every login attempt.
		editUserName.setText(ChildConstantSharedPreference.getChildLoginUserName(this));

		if (StringUtil.isEmpty(editUserName.getText().toString())) {
			ivClearUserName.setVisibility(View.GONE);
		} else {
			ivClearUserName.setVisibility(View.VISIBLE);
		}

		// The version text is looked up for a fixed package name passed as a literal.
		tvVersion.setText(LibCommonUtil.getVersionCode(this, "com.pelmetia.txtw.activity"));

		setRegisterShow();// 设置注册可见
		
		
		// 设置登录方式
		LibConstantSharedPreference.setLoginClientType(this, 0);
		
		// For JSDX the activation button starts disabled and mTextWatcher enables it once both
		// fields hold text; the SZYD check below reads the APK OEM type, not the OEM type.
		if("JSDX".equals(OemConstantSharedPreference.getOemType(this))){
			imgTitle.setVisibility(View.VISIBLE);
			ivTitle.setVisibility(View.GONE);
			//默认激活按钮不可用
			btnActivity.setBackgroundResource(R.drawable.login_btn_bg_selector_enable);
			btnActivity.setEnabled(false);
			
			//添加输入框监听
			editUserName.addTextChangedListener(mTextWatcher);
			editPassword.addTextChangedListener(mTextWatcher);
		} else if("SZYD".equals(OemConstantSharedPreference.getApkOemType(this))){
			editUserName.setHint(R.string.str_input_phone_please);
		}
	}

	public void setRegisterShow() {
		// The resource is parsed as an int: 1 shows the register link, any other number hides it
		// but keeps its layout space, and a non-numeric value throws NumberFormatException.
		if (Integer.parseInt(this.getString(R.string.str_has_register)) == 1) {
			tvRegistered.setVisibility(View.VISIBLE);
		} else {
			tvRegistered.setVisibility(View.INVISIBLE);
		}
	}

	private void setListener() {
		// 设置控件监听
		editTextChangedListener(editUserName, ivClearUserName);
		// Each view gets its own listener instance; the class keeps no state, so they behave the
		// same.
		ivClearUserName.setOnClickListener(new WidgetOnClickListener());
		btnInToChildDesk.setOnClickListener(new WidgetOnClickListener());
		btnActivity.setOnClickListener(new WidgetOnClickListener());
		tvRegistered.setOnClickListener(new WidgetOnClickListener());
		tvForgetPassword.setOnClickListener(new WidgetOnClickListener());
	}

	/**
	 * 当界面数据加载完成后，进行真正的界面加载
	 * 
	 * @param context
	 * @param progressBarDialog
	 */
	public void setValueComplete(Context context, ProgressDialog progressBarDialog) {
		
		// When not logged in, the layout is inflated again and rebound, so the fields point at the
		// new views and listeners are attached to them.
		boolean flag = ChildConstantSharedPreference.getUserIsLogin(context);
		if (!flag) {
			setContentView(R.layout.login_activity);
			// 初始化控件
			setView();
			// 控件赋值
			setValue();
			// 控件监听
			setListener();
			childLoginUserName.setText(ChildCommonUtil.getLoginUserName(LoginActivity.this));
		}

		int bindId = LibConstantSharedPreference.getBindId(context);

		// 根据OEM名称设置GDTelecom标识
		if ("GDDX".equals(OemConstantSharedPreference.getOemName(context))) {
			// The GDTelecom flag is 1 only when the OEM name is exactly "GDDX", otherwise 0.
			ChildConstantSharedPreference.setGDTelecom(context, 1);
		} else {
			ChildConstantSharedPreference.setGDTelecom(context, 0);

		}

		// Desk state 0 also adds a desktop shortcut before any binding check.
		if(OemConstantSharedPreference.getHaveDeskSate(context)==0){
			ChildCommonUtil.addLwShortCut(this);
		}
	
		// 判断是否有绑定，如果bindId为-1，则说明没有绑定
		if (StringUtil.isEmpty(String.valueOf(bindId)) || bindId == -1) {
			llyChildActivit.setVisibility(View.VISIBLE);
			llyChildIntoDesk.setVisibility(View.GONE);
		} else {
			// Bound with desk state 0: mark logged in and go straight to the desktop. Desk state 1
			// goes there only if already logged in; otherwise the enter-desk panel waits for the
			// user to tap btnInToChildDesk. Each path dismisses the progress dialog before
			// leaving.
			if (OemConstantSharedPreference.getHaveDeskSate(context) == 0) {
				ChildConstantSharedPreference.setUserIsLogin(context, true);
				ChildCommonUtil.childGoToDesk(LoginActivity.this);
				// 关闭进度条窗口
				DialogUtil.dismissProgressDialog(LoginActivity.this, progressBarDialog);
				finish();
				return;
			} else if (OemConstantSharedPreference.getHaveDeskSate(context) == 1
					&& ChildConstantSharedPreference.getUserIsLogin(context)) {
				ChildCommonUtil.childGoToDesk(LoginActivity.this);
				// 关闭进度条窗口
				DialogUtil.dismissProgressDialog(LoginActivity.this, progressBarDialog);
				finish();
				return;
			}
			llyChildActivit.setVisibility(View.GONE);
			llyChildIntoDesk.setVisibility(View.VISIBLE);
		}
		// 关闭进度条窗口
		DialogUtil.dismissProgressDialog(LoginActivity.this, progressBarDialog);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View paramView) {
			// Clear, register and forget-password are matched by id, while activation and
			// enter-desk are matched by reference to the current fields, which setView refreshes
			// before setListener attaches listeners.
			if (paramView.getId() == R.id.iv_clear_username) {
				editUserName.setText("");
			} else if (paramView == btnActivity) {
				// Sends whatever is currently typed; only the JSDX watcher gates this on non-empty
				// input.
				login(LoginActivity.this, getUserEntity(paramView.getContext(), editUserName.getText().toString(), editPassword.getText().toString()));
			} else if (paramView == btnInToChildDesk) {
				// Setting the flag makes the next onCreate skip the login screen and go directly
				// to the desktop.
				ChildConstantSharedPreference.setUserIsLogin(LoginActivity.this, true);
				ChildCommonUtil.childGoToDesk(LoginActivity.this);
			} else if (paramView.getId() == R.id.tv_registered) {
				UMengUtil.onEvent(paramView.getContext(), getString(R.string.str_umeng_register_button));
				StartActivityUtil.startActivity(LoginActivity.this, RegisterActivity.class);
			} else if (paramView.getId() == R.id.tv_forget_password){
				StartActivityUtil.startActivity(LoginActivity.this, ForgetPasswordActivity.class);
			}
		}
	}

	/**
	 * Mode is fixed at 0 and type is the APK OEM type. The age group is first written as 1 to
	 * preferences and then read back, so the entity carries the stored value.
	 */
	public UserEntity getUserEntity(Context context, String userName, String password) {
		UserEntity userEntity = new UserEntity();
		userEntity.setUserName(userName);
		userEntity.setPassword(password);
		userEntity.setMode(0);
		userEntity.setType(OemConstantSharedPreference.getApkOemType(context));
		LibConstantSharedPreference.setAgeGroup(context, 1);
		userEntity.setAgeGroup(LibConstantSharedPreference.getAgeGroup(context));
		return userEntity;
	}

	/**
	 * Shows the clear icon while the account field has at least one character and hides it when
	 * empty.
	 */
	public static void editTextChangedListener(final EditText editUserName, final ImageView ivClearUserName) {
		editUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					ivClearUserName.setVisibility(View.VISIBLE);
				} else {
					ivClearUserName.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void login(final Context context, final UserEntity userEntity) {
		// The dialog cannot be cancelled by the user; setValueComplete dismisses it after a
		// reported result.
		final ProgressDialog progressBarDialog = DialogUtil.getProgressDialogCancelIsFalse(LoginActivity.this,
				null);
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				progressBarDialog.show();
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
				Map<String, Object> dateMap = null;
				// The SN value is stored before either login request is made.
				ConstantSharedPreference.setSnAndroid(context, "sn-android-client");
				// 是否是绿网产品
				if (CustomMachineUtil.isLwMachine(context)) {
					dateMap = new LoginControl().loginCommon(context, userEntity);
					if (RetStatus.isAccessServiceSucess(dateMap)) {
						// 获得oemType
						String oemTypeTemp = (String) dateMap.get("oem_type");
						if (StringUtil.isEmpty(oemTypeTemp)) {
							// 服务返回的oemType验证失败...终止激活操作
							dateMap.put("ret", 1);
							dateMap.put("msg", context.getString(R.string.str_service_error));
							return dateMap;
						} else {
							OemConstantSharedPreference.setOemType(context, oemTypeTemp);
						}
					}
				} else {
					dateMap = new LoginControl().login(context, userEntity);
				}
				dateMap = onLoginComplete(context, dateMap, userEntity);
				return dateMap;
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(final Map<String, Object> resultMap) {
				// UI updates are skipped once the activity is finishing.
				if (LoginActivity.this == null || LoginActivity.this.isFinishing()) {
					return;
				}

				btnActivity.setEnabled(true);

				// Only a non-empty result map is reported and passed on to setValueComplete.
				if (resultMap != null && resultMap.size() > 0) {
					String status = resultMap.get("ret").toString();
					String msg = resultMap.get("msg").toString();
					// 如果激活失败，不进入主界面
					if (Integer.parseInt(status) != 0) {
						ToastUtil.ToastLengthShort(context, msg);
					} else {
						ToastUtil.ToastLengthShort(context, context.getResources().getString(R.string.str_activated_successed));
					}
					setValueComplete(context, progressBarDialog);
				}
			}
		}, null);
	}

	public Map<String, Object> onLoginComplete(final Context context, Map<String, Object> resultMap, final UserEntity userEntity) {
		// The account name is saved even on failure, so the next form build prefills it.
		ChildConstantSharedPreference.setChildLoginUserName(context, userEntity.getUserName());
		if (resultMap != null && resultMap.size() > 0) {
			String status = resultMap.get("ret").toString();
			// Only ret 0 persists session data; failures return the map unchanged.
			if (Integer.parseInt(status) == 0) {
				// 激活成功后标记需要执行同步
				ChildConstantSharedPreference.setNeedExcuteSynch(context, true);

				@SuppressWarnings("unchecked")
				ArrayList<String> userNames = (ArrayList<String>) resultMap.get("user_list");
				if (userNames != null && userNames.size() > 0) {
					// The first entry of user_list becomes the child user name.
					String childUserName = userNames.get(0).toString();
					ChildConstantSharedPreference.setChildUserName(context, childUserName);
				}

				//保存昵称
				String nickName = (String) resultMap.get("nick_name");
				LibConstantSharedPreference.setNickName(context, nickName);

				// 密码进行md5加密处理
				ChildConstantSharedPreference.setChildPwd(context, StringUtil.MD5Encode("http://www.sample.example" + userEntity.getPassword()));
				Log.v("pwd", "登录");
				// bind_id and mark must be numeric strings; a missing key or a non-numeric value
				// throws here.
				LibConstantSharedPreference.setBindId(context, Integer.parseInt(resultMap.get("bind_id").toString()));

				int newVersion = Integer.parseInt(resultMap.get("mark").toString());
				// 处理用户版本号发生变化时的情况
				ChildCommonUtil.userVersionChange(context, LibConstantSharedPreference.getVersion(context), newVersion);
				LibConstantSharedPreference.setVersion(context, newVersion);
				// 获取设备地区信息
				DeviceAreaControl deviceAreaControl = new DeviceAreaControl();
				// Reads back the bind id just stored above, so the area download uses the new
				// binding.
				String bindId = String.valueOf(LibConstantSharedPreference.getBindId(context));
				deviceAreaControl.downLoadDeviceArea(context, bindId, 0);

				// The map returned from here is replaced by the fare-sync result, so the status
				// and message the UI reports come from that sync call, not from the login
				// response.
				resultMap = new FareCheckControl().syncOemInfoAndFareExpireDate(context, true, ChildCommonUtil.getLoginUserName(context), true,
						2);
			}
		}
		return resultMap;
	}
	/**
	 * Attached only for the JSDX OEM in setValue; other types never change the button's enabled
	 * state this way.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			String loginName = editUserName.getText().toString();
			String loginPw = editPassword.getText().toString();
			/**
			 * 当登录名，登录密码不为空时，激活按钮可用
			 */
			if (!StringUtil.isEmpty(loginName) && !StringUtil.isEmpty(loginPw)) {
				btnActivity.setEnabled(true);
			} else {
				btnActivity.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
}
