/*
 * Screen that binds a child device to an account, or shows that it is already bound. setValue
 * registers a callback in the static LoginControl.bindNotifyInterface that swaps the login form
 * for the bound panel. Pressing activate validates the fields and runs login through
 * AsyncTaskEmulate in three phases: show a progress dialog, log in on a background thread, then
 * apply the result. On success the result is stored in preferences, a broadcast is sent and the
 * child desk opens. onDestroy removes the callback only if it still belongs to this instance.
 */
package com.melsarel.child.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;
import com.melsarel.child.control.LoginControl;
import com.melsarel.child.float_view.FloatService;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.strategy.PhoneScreenStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.Map;

/**
 * 真实设备从设备绑定
 *
 */
public class BindActivity extends ChildBaseActivity {

	/**
	 * llyBindAccount holds the login form, and llyAlreadyBind holds the bound-account panel. The
	 * callback makes the bound panel visible and hides the form.
	 */
	private LinearLayout llyBindAccount;
	private EditText editUserName;
	private EditText editPassword;
	private ImageView ivClearUserName;
	private Button btnActivity;
	private TextView tvOrder;
	private TextView tvCompany;
	private LinearLayout llyAlreadyBind;
	private TextView tvBindAccountName;
	private TextView tvBindAccountState;
	private Button btnToDesk;
	private WidgetOnClickListener listener;
	/**
	 * Keeps the exact instance placed in the static field, so onDestroy can compare by identity.
	 */
	private LoginControl.BindNotifyInterface bindNotifyInterface;

	/**
	 * Sent as the UserEntity mode for every login from this screen.
	 */
	public static final int CHILD_MODE = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_child);
		// setView must run first, because setValue and setListener use the views it looks up.
		this.setView();
		this.setValue();
		this.setListener();
	}

	private void setView(){
		llyBindAccount = (LinearLayout)findViewById(R.id.lly_bind_account);
		editUserName = (EditText)findViewById(R.id.edit_username);
		editPassword = (EditText)findViewById(R.id.edit_password);
		ivClearUserName = (ImageView)findViewById(R.id.iv_clear_username);
		btnActivity = (Button)findViewById(R.id.btn_activit);
		tvOrder = (TextView)findViewById(R.id.tv_order);
		tvCompany = (TextView)findViewById(R.id.company);
		
		llyAlreadyBind = (LinearLayout)findViewById(R.id.lly_already_bind);
		tvBindAccountName = (TextView)findViewById(R.id.tv_bind_account_name);
		tvBindAccountState = (TextView)findViewById(R.id.tv_bind_account_state);
		btnToDesk = (Button)findViewById(R.id.btn_into_child_desk);
	}

	private void setValue(){
		tvCompany.setText(OemConstantSharedPreference.getCompany(this));
		// The order link is hidden only when the stored OEM type is "LNLT" and is shown otherwise.
		if(OemConstantSharedPreference.getOemType(this).equals("LNLT")){
			tvOrder.setVisibility(View.GONE);
		}else{
			tvOrder.setVisibility(View.VISIBLE);
		}

		new LoginControl().checkChildDeviceIsBindInDesk(this, true);
		// This callback lives in a static field, so the anonymous class keeps a reference to this
		// activity until onDestroy clears it.
		LoginControl.bindNotifyInterface = bindNotifyInterface = new LoginControl.BindNotifyInterface() {
			@Override
			public void bindNotifyInterface() {
				// Does nothing unless the stored bind flag is set. When it is set, it fills in the
				// account name and state and starts a data sync with false.
				if(ChildConstantSharedPreference.isBind(BindActivity.this)) {
					llyAlreadyBind.setVisibility(View.VISIBLE);
					llyBindAccount.setVisibility(View.GONE);
					tvBindAccountName.setText(ChildCommonUtil.getLoginUserName(BindActivity.this));
					tvBindAccountState.setText(getString(R.string.str_device_already_bind));

					//绑定成功，向服务器同步一下数据
					ServiceDataSynchHelper.executeServiceDateSynch(BindActivity.this , false);
				}
			}
		};
	}

	private void setListener(){
		listener = new WidgetOnClickListener();
		ivClearUserName.setOnClickListener(listener);
		btnActivity.setOnClickListener(listener);
		tvOrder.setOnClickListener(listener);
		btnToDesk.setOnClickListener(listener);
	}
	
	/**
	 * One instance serves four views and is also handed to DialogConfirm. That is why it also
	 * handles the dialog's left confirm button.
	 */
	private class WidgetOnClickListener implements View.OnClickListener{
		
		/**
		 * Set only by the tvOrder branch. The confirm-button branch dismisses it, so that branch
		 * depends on the dialog having been shown first.
		 */
		private DialogConfirm dialDialog;

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_clear_username){
				editUserName.setText("");
			}else if (v.getId() == R.id.btn_activit){
				// The username is saved before validation, so even an empty name is written to
				// preferences.
				ChildConstantSharedPreference.setChildLoginUserName(BindActivity.this,editUserName.getText().toString());
				// An empty username shows the username toast. A username with an empty password
				// shows the password toast. Only when both are filled does login start.
				if (!StringUtil.isEmpty(editUserName.getText().toString())) {
					if (!StringUtil.isEmpty(editPassword.getText().toString())) {
						login(BindActivity.this, getUserEntity(BindActivity.this));
					} else {
						ToastUtil.ToastLengthLong(BindActivity.this,
								getString(R.string.str_login_input_pwd));
					}
				} else {
					ToastUtil.ToastLengthLong(BindActivity.this,
							getString(R.string.str_login_input_username));
				}
			}else if (v == tvOrder){
				DialogConfirm.DialogConfirmConfig dialDialogDialogConfig = new DialogConfirm.DialogConfirmConfig(getString(R.string.str_tip), getString(R.string.str_custom_machine_dg_mode), BindActivity.this.listener);
				dialDialog = new DialogConfirm(BindActivity.this,dialDialogDialogConfig);
				dialDialog.show();
			}else if(v.getId() == R.id.btn_dialog_confirm_left){
				dialDialog.dismiss();
				ChildCommonUtil.orderPackage(BindActivity.this, getString(R.string.str_dg_phone_num));
			} else if (v == btnToDesk) {
				ChildCommonUtil.childGoToDesk(BindActivity.this);
			}
		}
	}
	
	/**
	 * Static, so it reaches the screen only through the context passed in. The progress dialog is
	 * shown in the prepare phase and dismissed in the post phase.
	 */
	private static void login(final Context context, final UserEntity userEntity){
		final ProgressDialog progressDialog = DialogUtil.getProgressDialog(context);
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			
			@Override
			public Void call() {
				progressDialog.show();
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String,Object>>() {
			
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				SoftwareManageSysnch softwareManageSysnch = new SoftwareManageSysnch(context);
				// Runs on every login attempt, before either login branch.
				softwareManageSysnch.verifyApplication();

				Map<String, Object> map;
				// Custom machines use loginCommon. If that exchange succeeds, oem_type must be
				// non-empty. If it is empty, the map is rewritten to ret 1 with the service-error
				// text and returned early, which skips the fee sync.
				if(CustomMachineUtil.isLwMachine(context)) {//乐网定制机走这里
					map = new LoginControl().loginCommon(context, userEntity);

					if (RetStatus.isAccessServiceSucess(map)) {//如果服务交互成功，才判断该字段是否为空
						String oemType = (String) map.get("oem_type");
						if (StringUtil.isEmpty(oemType)) {
							map.put("ret", 1);
							map.put("msg", context.getString(R.string.str_service_error));
							return map;
						} else {
							OemConstantSharedPreference.setOemType(context, oemType);
						}
					}
				}else{
					map = new LoginControl().login(context, userEntity);
				}

				// Only a ret of 0 triggers the fee sync, called with the logged-in name and the
				// arguments true, true and 2.
				int ret = Integer.valueOf(map.get("ret").toString());
				if(ret == 0) {	//激活登录成功才同步费用状态
					FareCheckControl fareCheckControl = new FareCheckControl();
					fareCheckControl.syncOemInfoAndFareExpireDate(context, true, ChildCommonUtil.getLoginUserName(context), true, 2);
				}

				return map;
			}
		}, new AsyncTaskEmulate.PostCall<Map<String,Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				// A null or empty result only dismisses the progress dialog, with no message.
				if (result != null && result.size() > 0) {
					String ret = result.get("ret").toString();
					String msg = result.get("msg").toString();
					// A non-zero ret shows the server's msg. For example, the early return above
					// shows the service-error string.
					if (Integer.parseInt(ret) != 0) {
						ToastUtil.ToastLengthShort(context, msg);
					} else {
						ToastUtil.ToastLengthShort(context,context.getResources().getString(R.string.str_activated_successed));
						ChildConstantSharedPreference.setChildPwd(context, userEntity.getPassword());
						
						// Only the first entry of user_list is stored as the child user name.
						@SuppressWarnings("unchecked")
						ArrayList<String> sub_names = (ArrayList<String>) result.get("user_list");
						if(sub_names != null && sub_names.size() > 0){
							ChildConstantSharedPreference.setChildUserName(context, sub_names.get(0).toString());
						}
						
						LibConstantSharedPreference.setUserIsLogin(context, true);
						// bind_id and mark are parsed as integers. userVersionChange receives the
						// previously stored version before setVersion overwrites it with mark, so
						// these two lines must stay in this order.
						LibConstantSharedPreference.setBindId(context, Integer.parseInt(result.get("bind_id").toString()));
						int mark = Integer.parseInt(result.get("mark").toString());
						ChildCommonUtil.userVersionChange(context,LibConstantSharedPreference.getVersion(context),mark);
						LibConstantSharedPreference.setVersion(context, mark);
						
						StartActivityUtil.sendBroadcast(context, "com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver");

						ChildCommonUtil.childGoToDesk(context);

						// On ordinary custom machines, TxtwService and PushService are each
						// stopped and then started again. FloatService is stopped and the ringtone
						// is saved.
						if(CustomMachineUtil.isOrdinaryCustomMachine(context)) {
							TxtwService.stopService(context);
							TxtwService.startService(context);
							PushService.stopService(context);
							PushService.startService(context);
							ChildCommonUtil.stopTxtwService(context, FloatService.class);

							PhoneScreenStrategy.getInstance().saveRingtone(context);
						}
					}
				}
			}

		}, null);
	}
	
	/**
	 * The age group in preferences is overwritten with 1 on every call and then read back into the
	 * entity. The OEM type also comes from preferences, not from the form.
	 */
	private UserEntity getUserEntity(Context context){
		UserEntity userEntity = new UserEntity();
		userEntity.setUserName(editUserName.getText().toString());
		userEntity.setPassword(editPassword.getText().toString());
		userEntity.setMode(CHILD_MODE);
		userEntity.setType(OemConstantSharedPreference.getOemType(context));
		
		LibConstantSharedPreference.setAgeGroup(context, 1);
		userEntity.setAgeGroup(LibConstantSharedPreference.getAgeGroup(context));
		return userEntity;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A bind id of -1 after leaving starts FloatService.
		if(LibConstantSharedPreference.getBindId(this) == -1){
			ChildCommonUtil.startTxtwService(this, FloatService.class);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static callback only if it is still this instance, so a newer BindActivity's
		// callback survives this one's destruction.
		if (LoginControl.bindNotifyInterface == bindNotifyInterface) {
			LoginControl.bindNotifyInterface = null;
		}
		super.onDestroy();
	}
}
