/*
 * Child-device login and bind-check flows built on LibLoginControl.connectAndBindCheck. The desk
 * check stores the returned account data, restarts services on custom machines, removes the
 * binding on certain error codes, and then always fires the static bindNotifyInterface. The
 * login-screen check saves results through onCheckBindComplete and refreshes the real password. It
 * then hands the progress dialog back to LoginActivity.setValueComplete. An age-group picker
 * dialog is also provided.
 */
package com.melsarel.child.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.child.activity.LoginActivity;
import com.melsarel.child.adapter.ChooseChildAgeAdapter;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.Map;

public class LoginControl extends LibLoginControl{
	
	/**
	 * Shared by every instance and never cleared here; EdurrtLoginControl sets it, and each desk
	 * bind check calls it at the end.
	 */
	public static BindNotifyInterface bindNotifyInterface;

	/**
	 * Expects view to be a TextView and mContext an Activity, since both are cast without checks.
	 */
	public void createChooseChildAgeDialog(View view, final Context mContext, final String[] listItems){
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		View listview = inflater.inflate(R.layout.choose_child_age_listview, null);
		final Dialog childAgeDialog = new Dialog(mContext,R.style.transparentDialogTheme);
		childAgeDialog.setContentView(listview);
		ListView lv_choose_child_age = (ListView) listview.findViewById(R.id.lv_choose_child_age);  
		ChooseChildAgeAdapter adapter = new ChooseChildAgeAdapter(mContext, listItems); 
		lv_choose_child_age.setAdapter(adapter);  
		
		final TextView tv = (TextView) view;
		lv_choose_child_age.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				tv.setText(listItems[position].toString());
				// The first list item sets age group 1, and any other choice sets 0.
				if(tv.getText().equals(listItems[0])){
					LibConstantSharedPreference.setAgeGroup(mContext, 1);
				}else{
					LibConstantSharedPreference.setAgeGroup(mContext, 0);
				}
				childAgeDialog.dismiss();
			}
		});
		
		childAgeDialog.show();
	}

	public interface BindNotifyInterface{
		public void bindNotifyInterface();
	}
	/**
	 * 绑定完成判断状态
	 */

	public void checkChildDeviceIsBindInDesk(final Context context,final boolean isShowDialog) {
		// Created only for an Activity context. Otherwise it stays null and no dialog is ever
		// shown or dismissed.
		final ProgressDialog progressDialog2 = context instanceof Activity
				? DialogUtil.getProgressDialogCancelIsFalse((Activity)context, null) : null;
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				if(isShowDialog){
					if (null != progressDialog2){
						progressDialog2.show();
					}
				}
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener mIProgress) {
				Map<String, Object> result = null;
				
				try {
					// Application verification runs only on the visible, dialog-showing path.
					if(isShowDialog){
						new SoftwareManageSysnch(context).verifyApplication();
					}
					
					LibLoginControl loginControl = new LibLoginControl();
					result = loginControl.connectAndBindCheck(context,OemConstantSharedPreference.getOemType(context));
					// Fare expiry is synced only on success. Any exception, including a missing
					// "ret", turns the whole result into null.
					if(Integer.valueOf(result.get("ret").toString()) == 0){
						FareCheckControl fareCheckControl = new FareCheckControl();
						fareCheckControl.syncFareExpireDate(context, true, ChildCommonUtil.getLoginUserName(context));
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				return result;
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				if(isShowDialog && progressDialog2 != null){
					DialogUtil.dismissProgressDialog((Activity)context, progressDialog2);
				}
				// A null or empty result skips every preference update, but the callback below
				// still fires.
				if (result != null && result.size() > 0) {
					int ret = Integer.valueOf(result.get("ret").toString());
					if (ret == 0) {//绑定成功
						LowVersionUpgradeControl lowVersionUpgradeControl = new LowVersionUpgradeControl();
						lowVersionUpgradeControl.removeLowUpgradeMark(context);
						
						// This login flag is what EdurrtLoginControl's callback reads to choose
						// between opening the desk and showing an error toast.
						ChildConstantSharedPreference.setUserIsLogin(context, true);
						LibConstantSharedPreference.setBindId(context, Integer.valueOf(result.get("bind_id").toString()));
						ChildConstantSharedPreference.setChildUserName(context, result.get("user_name").toString());
						ChildConstantSharedPreference.setChildPwd(context, result.get("password").toString());
						LibConstantSharedPreference.setAgeGroup(context, Integer.valueOf(result.get("age_group").toString()));
						int newVersion = Integer.parseInt(result.get("mark").toString());
						//处理用户版本变更
						ChildCommonUtil.userVersionChange(context, LibConstantSharedPreference.getVersion(context),newVersion);
						LibConstantSharedPreference.setVersion(context, newVersion);
						
						if(FareCheckControl.fareCompleteInterface != null){
							FareCheckControl.fareCompleteInterface.fareCompleteInterface();
						}
						
						// On custom machines both services are stopped and started again to pick
						// up the new account.
						if(CustomMachineUtil.isCustomMachine(context)){
							TxtwService.stopService(context);
							TxtwService.startService(context);
							PushService.stopService(context);
							PushService.startService(context);
						}
					}else if((ret == -55) || (ret == -47) || (ret == -20)){
						// These error codes remove the binding and return to LoginActivity, but
						// only on non-custom machines.
						if(!CustomMachineUtil.isCustomMachine(context)){
							ChildCommonUtil.removeBindForChild(context,LoginActivity.class,true);
						}
					}
				}
				// Runs whatever the outcome, so the callback itself must check the login state.
				if(bindNotifyInterface != null){
					bindNotifyInterface.bindNotifyInterface();
				}
			}
		}, null);
	}
	
	/**
	 * 绑定完成判断状态
	 */

	public void checkChildDeviceIsBind(final LoginActivity context) {
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(context, null);
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				// Shown unconditionally here; setValueComplete receives it afterwards, even when
				// the check fails.
				progressDialog.show();
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener mIProgress) {
				Map<String, Object> result = null;
				
				try {
					ConstantSharedPreference.setSnAndroid(context, "sn-android-client");
					
					LibLoginControl loginControl = new LibLoginControl();
					Map<String, Object> connectResult = loginControl.connectAndBindCheck(context,OemConstantSharedPreference.getOemType(context));
					// On success, the returned map is the one from the OEM-info and fare sync, not
					// the raw bind response.
					result = onCheckBindComplete(context, connectResult);
					
					// 刷新登录密码
					PwdManageControl pwdManageFactory = new PwdManageControl();
					// The password refresh runs whether or not binding succeeded, unless an
					// earlier step threw.
					String tempPwd = pwdManageFactory.getRealPwdControl(context, ChildConstantSharedPreference.getChildPwd(context));
					ChildConstantSharedPreference.setRealChildPassword(context, tempPwd);
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				return result;
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				if(result!=null && result.size()>0){
					String results = result.get("ret").toString();
					String msg = result.get("msg").toString();
					// Only code -69 shows the server's message; other codes pass silently to
					// setValueComplete.
					if(Integer.parseInt(results) == -69){
				 		ToastUtil.ToastLengthShort(context,msg);
					}
			 	}
				// Always called, even with a null result, so the login screen can leave its
				// waiting state.
				context.setValueComplete(context,progressDialog);
			}

		}, null);
	}
	
	/**
	 * On "ret" 0, saves the bind data and flags a pending sync rather than the logged-in state. It
	 * then downloads the device area and returns the map from syncOemInfoAndFareExpireDate. Any
	 * other result, including null or empty, is returned unchanged.
	 */
	private Map<String, Object> onCheckBindComplete(Context context,Map<String, Object> result){
		Map<String, Object> remap = null;
		
		if(result != null && result.size() > 0){
			String results = result.get("ret").toString();

			if(Integer.parseInt(results) == 0){
				ChildConstantSharedPreference.setNeedExcuteSynch(context, true);
				LibConstantSharedPreference.setBindId(context, Integer.valueOf(result.get("bind_id").toString()));
				ChildConstantSharedPreference.setChildUserName(context, result.get("user_name").toString());
				ChildConstantSharedPreference.setChildPwd(context, result.get("password").toString());
				LibConstantSharedPreference.setAgeGroup(context, Integer.valueOf(result.get("age_group").toString()));
				int newVersion = Integer.parseInt(result.get("mark").toString());
				//处理用户版本变更
				ChildCommonUtil.userVersionChange(context, LibConstantSharedPreference.getVersion(context), newVersion);
				LibConstantSharedPreference.setVersion(context, newVersion);
				
				DeviceAreaControl areaFactory = new DeviceAreaControl();
				// The bind id is read back right after being stored, so it is the value just
				// received from the server.
				areaFactory.downLoadDeviceArea(context,String.valueOf(LibConstantSharedPreference.getBindId(context)), 0);
				
				FareCheckControl mFareCheckControl = new FareCheckControl();
				remap = mFareCheckControl.syncOemInfoAndFareExpireDate(context, true, ChildCommonUtil.getLoginUserName(context));
			}else{
				remap = result;
			}
		}else{
			remap = result;
		}
		return remap;
	}
}
