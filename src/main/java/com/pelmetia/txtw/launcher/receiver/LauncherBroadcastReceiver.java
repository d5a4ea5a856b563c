/*
 * Reacts to package add, remove and replace broadcasts, taking the package name from the intent
 * data. For the app's own package only a replace is handled. It restarts RocketService, syncs the
 * fare expiry with the action string that FareCompleteReceiver listens for, flags a sync, resets
 * the desk and marks obsolete entries deleted. For other packages, an add that isFilter does not
 * exclude sets a review status, records the entries in the database and ChildSystemInfo, and
 * uploads them if a user is logged in. A removal that is not part of an update marks the package
 * deleted, refreshes the open drawer and folder views and uploads if logged in.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmetia.txtw.activity.Launcher;
import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.pelmetia.txtw.launcher.util.SoftwareUploadUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.child.R;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.CustomMachineUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重要广播
 *
 */
public class LauncherBroadcastReceiver extends BroadcastReceiver {
	private static final String PackageAdd         = "android.intent.action.PACKAGE_ADDED";
	private static final String PackageRemoved     = "android.intent.action.PACKAGE_REMOVED";
	private static final String PackageReplaced    = "android.intent.action.PACKAGE_REPLACED";
	private static final String TAG	               = LauncherBroadcastReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// "package:" is 8 characters, so a data string of "package:com.example.game" gives
		// "com.example.game".
		String packageName   						   = intent.getDataString().substring(8); // 去掉"package:"前缀得到包名
		//本软件自身的包只处理替换，不处理添加和删除
			if(packageName.equals("com.pelmetia.txtw.activity")){
				// Adds and removals of the app's own package fall through to the return below
				// without any action.
				if (intent.getAction().equals(PackageReplaced)) {//包替换
					Log.d(TAG, "应用替换");
					if(packageName.equals("com.pelmetia.txtw.activity")){
						
						RocketService.startRocketService(context);
						//同步计费信息
						FareCheckControl fareCheckControl                      = new FareCheckControl();
						fareCheckControl.syncFareExpireDate("com.pelmetia.txtw.launcher.receiver.LauncherBroadcastAction", context, true, ChildCommonUtil.getLowVersionChildUserName(context), true,2);
						ChildConstantSharedPreference.setNeedExcuteSynch(context,true);
						//格式化为新版本下降版的桌面
						ChildCommonUtil.childGoToDesk(context);
						//删除老版本无用的软件启动方式的数据
						LauncherModel.deleteDeskItemByField(context, "title", context.getString(R.string.str_screenlock_smart_class));
						LauncherModel.deleteDeskItemByField(context, "title", context.getString(com.pelmetia.txtw.activity.R.string.str_message_center));
						//根据标题删除老版本无用的软件启动方式的软件存储数据
						Map<String,Object > removeMap                      = new HashMap<String, Object>();
                		// Setting isDel to 1 marks matching rows deleted instead of removing them.
                		// The same map is used for both titles.
                		removeMap.put("isDel", 1);
                		new SoftwareManageSysnch(context).updateApplicationByField("title", context.getString(com.pelmetia.txtw.activity.R.string.str_message_center), removeMap);
                		new SoftwareManageSysnch(context).updateApplicationByField("title", context.getString(R.string.str_screenlock_smart_class), removeMap);
					}
				}
				return ;
			}
			
			if (intent.getAction().equals(PackageAdd) && !ChildCommonUtil.isFilter(packageName)) { // 安装新应用
				
				ArrayList<ApplicationInfo> applicationInfos= MyApplicationUtils.getApplicationInfoByPackageName(context, packageName);
				
				for (ApplicationInfo app: applicationInfos) {
					// Custom machines always get review status 1. Other machines get 1 unless
					// isVerifyByService is true, in which case they get 2 and the entry is
					// recorded in disablePackageNames under package name plus title.
					if(!CustomMachineUtil.isCustomMachine(context)){//不是自定义机器
						
						boolean isVerify	   					   		= ChildCommonUtil.isVerifyByService(context,packageName);
						if(!isVerify){//未审核
							app.reviewStatus=1;
						}else{//已审核
							app.reviewStatus=2;
							ChildSystemInfo.disablePackageNames.put(packageName+app.title,app.reviewStatus);
						}
					}else{//自定义机器
						app.reviewStatus=1;
					}
				}
				
				for (ApplicationInfo application : applicationInfos) {

					SoftwareManageSysnch service 					= new  SoftwareManageSysnch(context);//数据库管理对象
					
					
					// The lookup is by iconPackage. When no row exists, the whole applicationInfos
					// list is added, not just this entry.
					List<Map<String, Object>> applicationList       = service.getApplicationListBySelection("iconPackage = '" + application.iconPackage + "'");

					if (applicationList.size() < 1) {// 数据库无记录,对其进行初始化
						service.addApplicationInfoList(applicationInfos);
					} 
						// The classroom package only updates its desk serial number. Every other
						// package is appended to SysApplicationHashMap using the current size as
						// the next key, so a map with 3 entries gets key 3.
						if("com.lanveno.txtw.classroom".equals(application.iconPackage)){//课堂
							LauncherModel.updateDeskAppSerialNumByPackageName(context, application);
						}else{
							ChildSystemInfo.SysApplicationHashMap.put(ChildSystemInfo.SysApplicationHashMap.size(), application);
						}
						
					
				}
				
				
				
			
				// The upload happens only when a user is logged in. The drawer refresh also needs
				// its static callback to be set.
				if (ChildConstantSharedPreference.getUserIsLogin(context))  {// 已登录
					// 上传应用数据
					SoftwareUploadUtil.getInstance(context).uploadInstallApplication(applicationInfos);
					if (Launcher.reflashDrawDataSet != null) {// 判断应用真列表页面是否打开
						Launcher.reflashDrawDataSet.reflashDrawDataSet();
					}
				}
			} else if (intent.getAction().equals(PackageRemoved) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) { // 应用删除
				// EXTRA_REPLACING is true when the removal is the first half of an update. Such
				// removals are skipped, so an updated app is not marked deleted.
				Log.d(TAG, "应用卸载");	
				//数据库修改
				SoftwareManageSysnch softwareManageSysnch 	= new SoftwareManageSysnch(context);
				Map<String, Object> applicationInfoMap 	  	= new HashMap<String, Object>();
				// The classroom package is never marked deleted, and its removal triggers no
				// refresh or upload.
				if(!packageName.equals("com.lanveno.txtw.classroom")){
					applicationInfoMap.put("isDel", 1);
					softwareManageSysnch.updateApplicationByIconPackage(packageName, applicationInfoMap);
					if (Launcher.reflashDrawDataSet != null) {// 判断应用真列表页面是否打开
						Launcher.reflashDrawDataSet.reflashDrawDataSet();
					}
					if (Launcher.reflashDeskAllFolder != null) {// 判断桌面文件夹列表页面是否打开
						Launcher.reflashDeskAllFolder.reflashDeskAllFolder();
				}
					if (ChildConstantSharedPreference.getUserIsLogin(context))  {// 已登录
						// 上传卸载应用数据
						SoftwareUploadUtil.getInstance(context).uploadUninstallApplication();
					}
				}
			}
		}
}
