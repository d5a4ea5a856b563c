/*
 * Asks for a password in a custom dialog and, on success, either leads to exiting the child app or
 * opens a device-specific screen. createPasswordDialog must run first, since it builds and shows
 * the dialog and stores the views that the other methods and the click listener use. The confirm
 * path depends on the host activity's exact class. Four listed screens check the password (on a
 * server for the FJYD OEM type, locally otherwise) and then show an exit confirmation, while any
 * other host checks it locally and opens a vendor screen. Exiting reports device status first when
 * a network is available and quits from that report's completion callback.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.txtw.activity.LsswNoLauncherManageActivity;
import com.pelmetia.txtw.activity.NoLauncher;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.util.component.ViewDialgUtil;
import com.pelmetia.txtw_lib.activity.LauncherSettingsActivity;
import com.melsarel.app.market.lib.util.DownloadUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.R;
import com.melsarel.child.control.CheckPasswordFJYDControl;
import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.entity.DeviceStatusEntity;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.PasswordUtil;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.Map;

public class PasswordDialog  {
	
	private TextView tvConfirm;
	private TextView tvCancel;
	private EditText etPassword;
	private ProgressDialog mProgressDialog;

	private ViewDialgUtil viewDialgUtil = null;
	
	/**
	 * Pattern passed to PasswordUtil for the four listed screens. The minute-level pattern below
	 * is used for every other host.
	 */
	public static final String FORMAT_STRING = "yyyyMMddHH";
	private static final String DATE_TIME_FORMAT_STRING = "yyyyMMddHHmm";
	
	public void createPasswordDialog(Activity activity){
		String title = activity.getResources().getString(R.string.str_please_input_password);
		viewDialgUtil = new ViewDialgUtil(title, activity, null);
		LinearLayout linearLayout = viewDialgUtil.getLinearLayout();
		
		View convertView = LayoutInflater.from(activity).inflate(com.pelmetia.txtw.activity.R.layout.password_dialog_main, null);

		tvConfirm = (TextView)convertView.findViewById(R.id.tv_confirm);
		tvCancel = (TextView)convertView.findViewById(com.lanveno.study.R.id.tv_cancel);
		etPassword = (EditText)convertView.findViewById(com.melsarel.message.R.id.edit_password);
		
		linearLayout.addView(convertView);
		viewDialgUtil.show();
		
		// Listeners are attached after show. Each button gets its own listener instance bound to
		// the same activity and field, and onClick tells them apart by comparing the clicked view.
		tvConfirm.setOnClickListener(new WidgetOnClickListener(activity, etPassword));
		tvCancel.setOnClickListener(new WidgetOnClickListener(activity, etPassword));
	}
	
	public void seTitle(String title){
		// Needs createPasswordDialog first, since viewDialgUtil is null before it.
		viewDialgUtil.setTiltle(title);
	}
	
	public Dialog getDialog(){
		// Returns null if createPasswordDialog has not run yet.
		return viewDialgUtil;
	}
	
	public void clearEditPassword(){
		etPassword.setText(null);
	}
	
	
	private class WidgetOnClickListener implements View.OnClickListener{
		
		private Activity activity;
		private EditText etPassword;
		
		public WidgetOnClickListener(Activity mActivity, EditText etPassword){
			this.activity = mActivity;
			this.etPassword = etPassword;
		}

		@Override
		public void onClick(View v) {
			if(v == tvConfirm){
				// Compares exact class names, so a subclass of one of these activities takes the
				// else branch.
				if (activity.getClass().getName().equals(LauncherSettingsActivity.class.getName())
                		|| activity.getClass().getName().equals(AccountActivity.class.getName())
                		|| activity.getClass().getName().equals(LsswNoLauncherManageActivity.class.getName()) 
                		|| activity.getClass().getName().equals(NoLauncher.class.getName())) {
                	String password = etPassword.getText().toString();
                	// For FJYD the password is checked on a server and the answer arrives in
                	// mCheckPassword, so nothing is dismissed here.
                	if ("FJYD".equals(OemConstantSharedPreference.getApkOemType(activity))) {
                		// Blank input is rejected locally before any request is made.
                		if (StringUtil.isEmpty(password)) {
                			ToastUtil.ToastLengthShort(activity, activity.getString(com.pelmetia.txtw.activity.R.string.str_input_password));
                			return;
                		}
                		new CheckPasswordFJYDControl(mCheckPassword).checkPasswordGzrrt(activity, password);
                	} else {
	                	// Local check with the hour-level pattern. Success closes this dialog
	                	// before opening the exit confirmation.
	                	if (PasswordUtil.checkChildPwd(activity, etPassword.getText().toString(), FORMAT_STRING, null)) {
	                		viewDialgUtil.dismissViewDialog();
							showDeleteDialog(activity);
						} else {
							ToastUtil.ToastLengthShort(activity, activity.getResources().getString(com.pelmetia.txtw.activity.R.string.str_password_error));
						}
                	}
            		
                }else {
                	if(PasswordUtil.checkChildPwd(activity, etPassword.getText().toString(), DATE_TIME_FORMAT_STRING, null)){
                		// The two listed models open startHisActivity's screen; all others open
                		// startZteActivity's.
                		if (Models.isModel("HS-EG981", "HS-I630T")) {
							CommonUtil.startHisActivity(activity);
                		} else {
                			CommonUtil.startZteActivity(activity);
                		}
                		viewDialgUtil.dismissViewDialog();
                		// Five seconds after the vendor screen opens, mHandler resets
                		// TxtwService.isOpenUsb.
                		mHandler.sendEmptyMessageDelayed(0, 5000);
                	}else{
						ToastUtil.ToastLengthShort(activity, activity.getResources().getString(com.pelmetia.txtw.activity.R.string.str_password_error));
					}
				}
			}
			
			// A separate if rather than else: a click on cancel only dismisses the dialog.
			if(v == tvCancel){
				viewDialgUtil.dismissViewDialog();
			}
		}
		
		/**
		 * Called once the exit status report finishes. It closes both the progress and the confirm
		 * dialogs, exits the app and opens the native desk.
		 */
		DeviceStatusControl.ReportDeviceStatusComplete reportDeviceStatusComplete = new DeviceStatusControl.ReportDeviceStatusComplete(){
        	
        	@Override
        	public void onComplete() {
        		DialogUtil.dismissProgressDialog(activity, mProgressDialog);
                DialogUtil.dismissProgressDialog(activity, exitSoftDialog);
                ChildCommonUtil.exitTxtwSoft(activity);
                ChildCommonUtil.startNativeDesk(activity);
        	}
        	
        };
        
        /**
         * Branch order matters: success first, then any server message, then code -2 as a wrong
         * password, else a generic failure. A map holding both a msg and code -2 shows the msg.
         */
        private CheckPasswordFJYDControl.CheckPassword mCheckPassword = new CheckPasswordFJYDControl.CheckPassword() {
			
			@Override
			public void onCheckPassword(Map<String, Object> map) {
				if (RetStatus.isAccessServiceSucess(map)) {
					viewDialgUtil.dismissViewDialog();
					showDeleteDialog(activity);
				} else if (map != null && map.get("msg") != null) {
					ToastUtil.ToastLengthShort(activity, (String)map.get("msg"));
				} else if (RetStatus.getServiceCode(map) == -2) {
					ToastUtil.ToastLengthShort(activity, activity.getResources().getString(com.pelmetia.txtw.activity.R.string.str_password_error));
				} else {
					ToastUtil.ToastLengthShort(activity, activity.getResources().getString(com.melsarel.message.R.string.str_operate_fail));
				}
			}
        };
		
		/**
        * 显示退出软件确认对话框
        */
       public void showDeleteDialog(Context activity){
    	   // The dialog is kept in the outer exitSoftDialog field so exitSoft and the completion
    	   // callback can dismiss it later.
    	   DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(activity.getString(com.pelmetia.txtw.activity.R.string.str_exit_software), 
    			   activity.getString(R.string.str_exit_child_alert_message), new ExitConfirmClickListener(activity));
    			 exitSoftDialog = new DialogConfirm(activity, dialogConfirmConfig);
    	         exitSoftDialog.show();
       }
       
       /*
        * 退出软件
        */
       private void exitSoft(){
       	if (NetWorkUtil.isNetworkAvailable(activity)) {
       		// The progress dialog cannot be cancelled, so the user waits until
       		// reportDeviceStatusComplete dismisses it.
       		mProgressDialog = DialogUtil.getProgressDialogCancelIsFalse(activity, null);
           	mProgressDialog.show();
           	// Status entity type 1 carries the completion callback, so the queued report triggers
           	// the exit when it is done.
           	DeviceStatusEntity deviceStatusEntity = DeviceStatusControl.getDeviceStatusEntity(1);
           	deviceStatusEntity.setComplete(reportDeviceStatusComplete);
           	DeviceStatusControl.addReportStatusTask(activity, deviceStatusEntity, "PasswordDialog");
       	} else {
       		// Offline, no report is sent: the confirm dialog is closed and the app exits at once,
       		// without starting the native desk.
       		DialogUtil.dismissProgressDialog(activity, exitSoftDialog);
       		ChildCommonUtil.exitTxtwSoft(activity);
       	}
       }
       
       private class ExitConfirmClickListener implements View.OnClickListener {
   		
   		private Context context;

   		public ExitConfirmClickListener(Context context) {
   			this.context = context;
   		}

   		@Override
   		public void onClick(View v) {
   			// Custom machines start a master clear instead of the normal exit. The cast requires
   			// the context given to showDeleteDialog to be an Activity.
   			if (CustomMachineUtil.isCustomOneMachine(context) || CustomMachineUtil.isLwMachine(context)) {  // 定制机型进行恢复出厂设置
   				CommonUtil.startNewMasterClear((Activity)context);
   			} else {
   				// Other devices stop every download task before exiting.
   				DownloadUtil.stopAllDownloadTask(context);
   				exitSoft();
   			}
   		}
       }
	}
	
	/**
	 * Held by the outer class so every listener instance and callback reaches the same confirm
	 * dialog.
	 */
	private DialogConfirm exitSoftDialog;
	
	/**
	 * Its only job is to clear TxtwService.isOpenUsb when the delayed message from the
	 * vendor-screen path arrives. The message content is ignored.
	 */
	Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TxtwService.isOpenUsb = false;
		}
	};

}
