/*
 * Static helpers over PackageManager for a launcher: resolving app icons through a process-wide
 * cache, classifying apps as user or system, listing running installed processes, and building
 * launch intents for a package. The icons map is static and shared by every caller.
 * getApplicationIcon and putApplicationIcon fill it, and clearDrawableCache is the only method
 * here that empties it. The pm field is set once from the first context passed to
 * getApplicationIcon.
 */
package com.pelmetia.txtw.launcher.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.activity.Utilities;
import com.melsarel.base.utils.pinyin.Pinyin4j;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplicationUtils {
	
	/**
	 * Set lazily inside getApplicationIcon and reused on later calls, whatever context they pass.
	 */
	private static PackageManager pm;
	
	/**
	 * Keyed by ComponentName; entries stay until clearDrawableCache runs.
	 */
	private static Map<ComponentName, Drawable> icons = new HashMap<ComponentName, Drawable>();
	
	//清除图片缓存信息
	public static void clearDrawableCache() {
		icons.clear();
	}
	
	public static void getApplicationIcon(Context context, ApplicationInfo info) {
		// A prefabricated icon from CommonUtil wins over the cache and PackageManager. info.icon
		// keeps the full drawable, while the cache stores a thumbnail.
		Drawable bmIcon = CommonUtil.isPrefabricatedAppIcon(context, info.title);
		if (bmIcon != null) {
			info.icon = bmIcon;
			info.filtered = true;
			// With no intent there is no component to key on, so nothing is cached.
			if (info.intent != null) {
				icons.put(info.intent.getComponent(), Utilities.createIconThumbnail(info.icon, context));
			}
			return;
		}
		
		try {
			if (info.intent != null) {
				// PackageManager is queried only on a cache miss.
				bmIcon = icons.get(info.intent.getComponent());
				if (bmIcon == null) {
					try {    
						// 图标重新加载
						if (pm == null) {
							pm = context.getPackageManager();
						}
						ActivityInfo appInfo = pm.getActivityInfo(info.intent.getComponent(),0);
						bmIcon = Utilities.getActivityIcon(pm, context, appInfo);
						
						// A null icon is not cached, so the next call retries the lookup.
						if (bmIcon != null) {
							// 保存图标
							icons.put(info.intent.getComponent(), bmIcon);
							info.icon = bmIcon;
							info.filtered = true;
						}
					} catch (PackageManager.NameNotFoundException e) {
						// A missing component leaves info.icon and info.filtered as they were.
						e.printStackTrace();
					}
	
				}
				else {
					info.icon = bmIcon;
					info.filtered = true;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void putApplicationIcon(ComponentName componentName,Drawable bmIcon) {
		icons.put(componentName, bmIcon);
	}
	
	//判断是否是用户应用
	public static boolean isUserApp(android.content.pm.ApplicationInfo appInfo) {  
		// An updated system app counts as a user app. FLAG_SYSTEM plus FLAG_UPDATED_SYSTEM_APP
		// gives true, FLAG_SYSTEM alone gives false, and neither flag gives true.
		return ((appInfo.flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 || (appInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0);  
	}  

	//判断是否是系统应用
	public static boolean isSystemApp(android.content.pm.ApplicationInfo appInfo) {  
		return !isUserApp(appInfo);  
	}
	
	/**
	 * 是否支持卸载
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean canBeUninstall(final Context context,String packageName) throws PackageManager.NameNotFoundException {
		// getApplicationInfo throws NameNotFoundException for an unknown package, and it
		// propagates to the caller.
		android.content.pm.ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
		return canBeUninstall(appInfo);
	}
	
	public static boolean canBeUninstall(android.content.pm.ApplicationInfo appInfo) {
		// Only an APK path starting with "/system" makes this false; a null sourceDir gives true.
		return !(appInfo.sourceDir != null && appInfo.sourceDir.startsWith("/system"));
	}
	
	/**
	 * 获取正在运行且已安装的进程名列表
	 * @param context
	 * @return 进程名列表
	 */
	public static ArrayList<String> getRunningProcess(Context context) {
		ActivityManager _ActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);    
		// Each process name is looked up as a package name, so a process whose name is not an
		// installed package name is dropped from the result.
		List<ActivityManager.RunningAppProcessInfo> list = _ActivityManager.getRunningAppProcesses(); 
		int i = list.size();
		ArrayList<String> tList = new ArrayList<String>();
		for (int j = 0;j < i;j++) {
			ActivityManager.RunningAppProcessInfo rap = list.get(j);
			
			boolean isInstalled = true;
			//判断应用是否以安装或者是否可用,如果不可用就会跳转到catch中,说明应用被禁用了
			PackageInfo info = null;
			try{
				info = context.getPackageManager().getPackageInfo(rap.processName, 0);
			}catch (PackageManager.NameNotFoundException e) {
				isInstalled = false;
				e.printStackTrace();
			}
			
			if (!isInstalled || info == null) {
				continue;
			}
			tList.add(rap.processName);
		}
		return tList;
	}
	

	/**
	 * 获取包名下的可启动应用信息
	 * @param ctx
	 * @param packagname
	 * @return
	 */
	@SuppressLint("NewApi")
	public static ArrayList<ApplicationInfo> getApplicationInfoByPackageName(Context ctx,String packagname) {
		ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
		PackageManager manager = ctx.getPackageManager();
		// MAIN plus LAUNCHER, restricted to one package, so only that package's launcher
		// activities match; an empty query gives an empty list.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packagname);
		final List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : apps) {
			ApplicationInfo application = new ApplicationInfo();
            final ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                    resolveInfo.activityInfo.name);
            // NEW_TASK and RESET_TASK_IF_NEEDED, the same flags
            // getFirstLauncherIntentByPackageName sets.
            application.setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            LauncherModel.updateApplicationInfoTitleAndIcon(manager, resolveInfo, application, ctx, true);
            list.add(application);
		}  
		// Called once after the loop, even when no activities matched.
		Pinyin4j.release();
		return list;  
	}
	
	//根据包名 获得第一个可启动的Intent信息，跳转用 
	public static Intent getFirstLauncherIntentByPackageName(Context ctx,String packagname) {
		Intent result = null;
		PackageManager manager = ctx.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packagname);
		final List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
		// Takes the first match in PackageManager order; returns null when the package has no
		// launcher activity.
		if (!apps.isEmpty()) {
			final ComponentName componentName = new ComponentName(packagname,apps.get(0).activityInfo.name);
			result = new Intent(Intent.ACTION_MAIN);
			result.addCategory(Intent.CATEGORY_LAUNCHER);
			result.setComponent(componentName);
			result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
		return result;  
	}
	
	/**
	 * 根据应用包名，获取Intent信息
	 * @param context
	 * @param packageName
	 * @return 
	 * 
	 */
	public static Intent getIntentByPackageName(Context context,String packageName){
		PackageManager mPackageManager=context.getPackageManager();
		// PackageManager returns null when the package has no launch intent.
		Intent targetIntent=mPackageManager.getLaunchIntentForPackage(packageName);
		return targetIntent;
		
	}

	//根据intent获取应用的ResolveInfo信息 
	public static ResolveInfo getResolveInfoByIntent(Context ctx,Intent intent) {
		PackageManager manager = ctx.getPackageManager();
		final List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
		// Returns the first match; the intent must resolve, since get(0) on an empty list throws
		// IndexOutOfBoundsException.
		return apps.get(0);  
	}
	
	
	public static Drawable getIconByIntent(Context context,Intent intent)
	{
		Drawable bmIcon=null;
		try {
			// Returns null when the activity is not found; the exception is only printed.
			bmIcon=context.getPackageManager().getActivityIcon(intent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return bmIcon;
	}
	

	//点击图标启动相应的Activity
	public static Intent setIntentByClassName(Context ctx,Class className){
		Intent mintent = new Intent();
		mintent.setClass(ctx, className);
		// NEW_TASK allows starting the intent from a non-activity context.
		mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return mintent;
	}
	
}
