/*
 * Answers package-verification broadcasts: for each pending install it must call
 * verifyPendingInstall with the verification id from the intent. Packages in
 * ChildSystemInfo.VERIFICATION_ALLOW_PACKAGENAME are allowed at once. Any other package is checked
 * on a background task that asks SoftwareManageSysnch whether it is blacklisted, logging in first
 * to store a token when no bind id is saved. The post-call turns the result into allow or reject
 * and shows a toast when it rejects.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.factory.LoginFactory;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.message.R;

import java.util.Map;

/***
 * 说明：中兴机器  过滤安装软件确认
 */
public class FilterSoftForZTEBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (Intent.ACTION_PACKAGE_NEEDS_VERIFICATION.equals(intent.getAction())) {
			final PackageManager mPackageManager					 = context.getPackageManager();
			// If the extra is missing, the id is -1.
			final int verifiedId         							 = intent.getIntExtra(PackageManager.EXTRA_VERIFICATION_ID, -1);
			// The package name comes from the "packagename" extra and is trimmed before the
			// allow-list comparison below.
			final String packageName      							 = intent.getStringExtra("packagename");
			String  className            							 = intent.getStringExtra("classname");
			String  title               							 = intent.getStringExtra("title");
			try{
				final String[] verificationDefaultAllow         	 = ChildSystemInfo.VERIFICATION_ALLOW_PACKAGENAME;
				// This is a linear scan. The first match allows the install and returns, so no
				// background check runs.
				for (int i = 0; i < verificationDefaultAllow.length; i++) {
					if(packageName.trim().equals(verificationDefaultAllow[i])){
							mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_ALLOW);
							return ;
					}
				}
				AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
					@Override
					public Void call() {
						 return  null;
					}
				}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
					@Override
					public Map<String, Object> call(AsyncTaskEmulate.IProgressListener iProgressListener) {
						Map<String, Object >  resultMap                  = null;
						// A bind id of -1 means none is stored. The code then logs in with the oem
						// type string, saves the token when ret is 0, and queries the blacklist
						// whatever the login returned.
						int bindId                                       = LibConstantSharedPreference.getBindId(context);
						if (bindId!=-1) {
							resultMap                          	 		 = new SoftwareManageSysnch(context).applicationIsBlack(packageName);
						}else{
							resultMap 						 	 		 = new LoginFactory().connect(context, context.getString(R.string.str_oem_type));
							int ret                       	 	 		 = Integer.parseInt(resultMap.get("ret").toString());
							if(ret==0){
								String tokenString                	     = resultMap.get("token").toString();
								ConstantSharedPreference.setTokenStringValue(context, tokenString);
							}
							resultMap 						 	 		 = new SoftwareManageSysnch(context).applicationIsBlack(packageName);
						}	
						
						return  resultMap;
					}
				}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() { 
					@Override
					public void handle(Map<String, Object> resultMap) {
						// ret 0 with audit_flag 1 allows the install. audit_flag 0, 2 or any other
						// value rejects it with a toast. A non-zero ret rejects with the server's
						// msg, and a null or empty map rejects, with a toast only if msg exists.
						// If ret is 0 and audit_flag is absent, verifyPendingInstall is not
						// called.
						if(resultMap!=null && resultMap.size()>0){
							int ret                       				     = Integer.parseInt(resultMap.get("ret").toString());
							if(ret==0){
								if(resultMap.get("audit_flag")!=null){
									int AUDIT_FLAG							= Integer.parseInt(resultMap.get("audit_flag").toString());
									switch (AUDIT_FLAG) {
										case 0:
										case 2:
											mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_REJECT);
											ToastUtil.ToastLengthLong(context, context.getString(com.pelmetia.txtw.activity.R.string.str_uninstall_fail,context.getString(R.string.str_green_type)));
											break;
										case 1:
											mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_ALLOW);
											break;
										default:
											mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_REJECT);
											ToastUtil.ToastLengthLong(context, context.getString(com.pelmetia.txtw.activity.R.string.str_uninstall_fail,context.getString(R.string.str_green_type)));
											break;
									}
								}
							}else{
								mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_REJECT);
								ToastUtil.ToastLengthLong(context, resultMap.get("msg").toString());
							}
						}else{
							mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_REJECT);
							if(resultMap!=null && resultMap.get("msg")!=null){
								ToastUtil.ToastLengthLong(context, resultMap.get("msg").toString());
							}
						}
					}
				}, null);
				
			}catch(Exception e){
				// Only exceptions thrown while the allow list is checked or the task is started
				// land here. Code inside the task callbacks runs later, outside this try.
				e.printStackTrace();
			}
			
		}
	}
}
