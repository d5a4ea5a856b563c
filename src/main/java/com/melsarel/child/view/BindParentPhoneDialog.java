/*
 * Shows a dialog where a parent phone number and password are entered, then logs in and stores the
 * returned account data for the child device. showBindParentPhoneDialog builds the dialog once and
 * reuses it. A submit click builds a UserEntity and passes it to login, which runs
 * LoginControl.login and then onLoginComplete in the background call and handles the outcome in
 * the post call. onLoginComplete writes the bind id, version and credentials to shared
 * preferences, and the post call reads them back to choose the next screen.
 */
package com.melsarel.child.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.child.activity.LoginActivity;
import com.melsarel.child.control.DeviceAreaControl;
import com.melsarel.child.control.LoginControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.Map;

public class BindParentPhoneDialog {

	/**
	 * Replaced on every show call, so the click handlers and onDestroyDialog act on the latest
	 * activity.
	 */
	private Activity mActivity;
	/**
	 * Built lazily on the first show and kept, so view lookups and listeners are set up only once.
	 */
	private Dialog dialog;
	private EditText editPwd;//密码
	private EditText editParentPhone;//父母手机号
	private TextView tvCancel;//取消
	private TextView tvSubmit;//提交
	
	/**
	 * 显示父母手机绑定 
	 * @param mActivity
	 */
	public void showBindParentPhoneDialog(Activity mActivity){
		 this.mActivity = mActivity;
		 // Only the first call inflates, so later calls reuse a dialog built with the first
		 // activity's context.
		 if (this.dialog == null) {
			 LayoutInflater mInflater = LayoutInflater.from(mActivity);
			 View convertView = mInflater.inflate(R.layout.rry_bind_parent_phone, null);
			 this.dialog = new Dialog(mActivity,  R.style.transparentDialogTheme);
			 // Width is nine tenths of the screen, multiplied before dividing: a 1080px screen
			 // gives 1080*9/10 = 972px.
			 this.dialog.setContentView(convertView, new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mActivity)*9/10,
	                    LinearLayout.LayoutParams.WRAP_CONTENT));
			 setView(convertView);
			 setListener();
		 }
		 // Skips showing on a finishing activity and avoids a second show while the dialog is
		 // already visible.
		 if (!mActivity.isFinishing() && !this.dialog.isShowing()) {
			 dialog.show();
		 }
	}
	
	/**
	 * 设置控件
	 */
	private void setView(View convertView) {
		editPwd = (EditText)convertView.findViewById(R.id.et_bind_password);
		editParentPhone = (EditText)convertView.findViewById(R.id.et_bind_parentphone);
		tvCancel = (TextView)convertView.findViewById(R.id.tv_cancel);
		tvSubmit = (TextView)convertView.findViewById(R.id.tv_submit);
	}
	
	private class WidgetOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if (v.getId() == R.id.tv_cancel) {
				onDestroyDialog();
			} else if (v.getId() == R.id.tv_submit) {
				LoginActivity activity = new LoginActivity();
				// Both fields are read as they stand at click time, and no empty-input check
				// happens here.
				UserEntity userEntity = activity.getUserEntity(mActivity, editParentPhone.getText().toString(), editPwd.getText().toString());
				login(mActivity, userEntity);
			}
		}
	}

	/**
	 * 绑定事件监听
	 */
	private void setListener() {
		tvSubmit.setOnClickListener(new WidgetOnClickListener());
		tvCancel.setOnClickListener(new WidgetOnClickListener());
	}
	
	/**
	 * 销毁对话框
	 */
	private void onDestroyDialog() {
		// Cancel finishes the whole host activity before cancelling the dialog, not just the
		// dialog.
		if (this.mActivity != null && !this.mActivity.isFinishing()) {
			this.mActivity.finish();
		}
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.cancel();
		}
	}
	
	/**
	 * Runs in the background call of login. The user name is stored before the result is checked,
	 * so it is saved even when login fails. On success it expects "ret", "bind_id" and "mark" to
	 * parse as ints, and it returns the sync result in place of the login map.
	 */
	public Map<String, Object> onLoginComplete(Context context, Map<String, Object> result,
			UserEntity entity) {
		ChildConstantSharedPreference.setChildLoginUserName(context, entity.getUserName());
		if (result != null && result.size() > 0) {
			String ret = result.get("ret").toString();
			int state = Integer.parseInt(ret);
			if (state == 0) {
				ChildConstantSharedPreference.setNeedExcuteSynch(context, true);
				ArrayList<String> list = (ArrayList<String>) result.get("user_list");
				if(list != null && list.size() > 0){
					// Only the first entry of user_list is stored as the child user name.
					ChildConstantSharedPreference.setChildUserName(context, list.get(0).toString());
				}
				ChildConstantSharedPreference.setChildPwd(context,
						StringUtil.MD5Encode("http://www.portal.example" + entity.getPassword()));
				Log.v("pwd", "登录");
				
				LibConstantSharedPreference.setBindId(context, Integer.parseInt(result.get("bind_id").toString()));
	
				int newVersion = Integer.parseInt(result.get("mark").toString());
	
				// The old version is read here, before setVersion overwrites it, so the change
				// compares old and new.
				ChildCommonUtil.userVersionChange(context, LibConstantSharedPreference.getVersion(context), newVersion);
	
				LibConstantSharedPreference.setVersion(context,newVersion);
				
				DeviceAreaControl deviceAreaControl = new DeviceAreaControl();
				
				//下载归属地
				deviceAreaControl.downLoadDeviceArea(context, String.valueOf(LibConstantSharedPreference.getBindId(context)), 0);

				FareCheckControl control = new FareCheckControl();
				// Replaces result, so the post call's ret and msg come from this sync, not from
				// the login.
				result = control.syncOemInfoAndFareExpireDate(context,
						true, ChildCommonUtil.getLoginUserName(context),
						true, 2);
			}
		}
		return result;
	}
	
	/**
	 * 登录
	 * @param context
	 * @param userEntity
	 */
	private void login(final Context context, final UserEntity userEntity) {
		// Shown in the prepare call and dismissed on every exit path of the post call.
		final ProgressDialog progressDialog = DialogUtil.getProgressDialog(context);
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				progressDialog.show();
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				ConstantSharedPreference.setSnAndroid(context, "sn-android-client");
				LoginControl control = new LoginControl();
				Map<String,Object> result = control.login(context, userEntity);
				result = onLoginComplete(context, result, userEntity);
				return result;
			}
			}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
				@Override
				public void handle(Map<String,Object> result) {
					// A null or empty result skips everything down to the final dismissal.
					if(result!=null&&result.size()>0){
						String ret = result.get("ret").toString();
						String msg =result.get("msg").toString();
						int state = Integer.parseInt(ret);
						if (state != 0) {
							ToastUtil.ToastLengthShort(context,msg);
							// Dismissed here because the early return skips the final dismissal.
							DialogUtil.dismissProgressDialog((Activity)context, progressDialog);
							return;
						} else {
							ToastUtil.ToastLengthShort(context,
									context.getResources().getString(R.string.str_activated_successed));
						}
						// Read back from the value onLoginComplete stored during the background
						// call.
						int bindId = LibConstantSharedPreference.getBindId(context);
	
						if ("GDDX".equals(OemConstantSharedPreference.getOemName(context))) {
							ChildConstantSharedPreference.setGDTelecom(context , 1);
						} else {
							ChildConstantSharedPreference.setGDTelecom(context , 0);
						}
						if (OemConstantSharedPreference.getHaveDeskSate(context) == 0) {
							// 每次登录都能刷新桌面快捷方式
							ChildCommonUtil.addLwShortCut(context);
						}
						// String.valueOf of an int is never empty, so in effect only the -1 check
						// decides.
						if (!StringUtil.isEmpty(String.valueOf(bindId))&&bindId!=-1) {
							// With desk state 0 the user is marked logged in and sent to the desk.
							// With state 1 this happens only if already logged in; otherwise the
							// code falls through to mark the login and show the fare dialog.
							if (OemConstantSharedPreference.getHaveDeskSate(context) == 0) {
								ChildConstantSharedPreference.setUserIsLogin(context, true);
								ChildCommonUtil.childGoToDesk(context);
								DialogUtil.dismissProgressDialog((Activity)context, progressDialog);
								return;
							} else if (OemConstantSharedPreference.getHaveDeskSate(context) == 1) {
								if (ChildConstantSharedPreference.getUserIsLogin(context)) {
									ChildCommonUtil.childGoToDesk(context);
									DialogUtil.dismissProgressDialog((Activity)context, progressDialog);
									return;
								}
							}
							ChildConstantSharedPreference.setUserIsLogin(context, true);
						}
	
					// Reached when bindId is -1, when the desk state is neither 0 nor 1, or when
					// state 1 has no earlier login.
					ChildCommonUtil util = new ChildCommonUtil();
					
					//资费提示
					util.showFareRemindDialog(context);
				}
				DialogUtil.dismissProgressDialog((Activity)context, progressDialog);
			}
		}, null);

	}
}
