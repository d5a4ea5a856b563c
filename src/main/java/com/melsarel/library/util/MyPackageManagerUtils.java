/*
 * Wraps PackageManager queries: an installed check, a version comparison against an installed app,
 * and a signature comparison between an APK file and its installed counterpart. It also keeps a
 * static registry of package-change listeners. A listener can be tied to an
 * ActivityResourceManager so it is removed when that activity is destroyed.
 */
package com.melsarel.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyPackageManagerUtils {
	/**
	 * These are the return codes of isPackageNewer; RESULT_NEWER means the given version is newer
	 * than the installed one.
	 */
	public static final int RESULT_NOT_INSTALLED_YET = -1;
	public static final int RESULT_NOT_NEWER = 0;
	public static final int RESULT_NEWER = 1;
	public interface OnPackageChangedListener{
		void onAppAdded(Context context, Intent intent, String pkgName);
		
		void onAppRemoved(Context context, Intent intent, String pkgName);
		void onAppReplaced(Context context, Intent intent, String pkgName);
	}
	/**
	 * A shared static list. add does not check for duplicates, so a listener registered twice
	 * keeps two entries and each remove drops only one.
	 */
	static List<OnPackageChangedListener> listeners = new ArrayList<OnPackageChangedListener>();
	
	public static void registerOnPackageChangedListener( OnPackageChangedListener listener) {
		if(listener != null){
			listeners.add(listener);
		}
	}
	
	public static void registerOnPackageChangedListener(ActivityResourceManager manager,  final OnPackageChangedListener listener) {
		registerOnPackageChangedListener(listener);
		// Removing the listener on destroy stops the static list from holding it after its
		// activity ends.
		manager.registOnDestroyListener(new ActivityResourceManager.OnDestroyListener(){
			@Override
			public void onDestroy(Activity activity) {
				unRegisterOnPackageChangedListener(listener);
			}
		});
	}
	
	public static void unRegisterOnPackageChangedListener(OnPackageChangedListener listener){
		if(listener != null){
			listeners.remove(listener);
		}
	}

	public static int isPackageNewer(Context context, String packageName, Integer versionCode) {
		PackageInfo pkgInfo;
		try {
			pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return RESULT_NOT_INSTALLED_YET;
		}
		// A null versionCode gives RESULT_NOT_NEWER. Example: with version 5 installed, an
		// argument of 7 gives RESULT_NEWER, while 5 or 3 gives RESULT_NOT_NEWER.
		return versionCode != null && pkgInfo.versionCode < versionCode?RESULT_NEWER:RESULT_NOT_NEWER;
	}
	
	public static int isPackageNewer(Context context, String filepath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pkgNew = pm.getPackageArchiveInfo(filepath,0);
		// An unreadable archive yields RESULT_NOT_NEWER, not RESULT_NOT_INSTALLED_YET.
		return pkgNew != null ? isPackageNewer(context, pkgNew.packageName, pkgNew.versionCode) : RESULT_NOT_NEWER;
	}
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean res;
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			res =  true;
		} catch (PackageManager.NameNotFoundException e) {
			res = false;
		}
		return res;
	}

	/**
	 * 检查待安装的apk与系统中已安装的同名应用签名是否冲突
	 */
  	public static boolean hasSignatrueConflict( Context context, String archivePath) {
  		final String TAG = MyPackageManagerUtils.class.getSimpleName();
  		
  		// Returns true only when both signature sets are read and differ. An unreadable archive,
  		// an app that is not installed, or missing signatures all give false.
  		boolean res = false;
  		PackageManager pm = context.getPackageManager();
  		PackageInfo packageToInstall = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
  		if(packageToInstall != null){
  			PackageInfo packageInSys;
  			try {
  				packageInSys = pm.getPackageInfo(packageToInstall.packageName, PackageManager.GET_SIGNATURES);
  			} catch (PackageManager.NameNotFoundException e) {
  				return res;
  			}
  			
  			if(packageToInstall.signatures != null && packageInSys.signatures != null){
  				if(!isSignaturesSame(packageToInstall.signatures, packageInSys.signatures)){
  					res = true;
  				}
  			}else{
  				Log.d(TAG, "can't get signature!");
  			}
  			
  		}
  		
  		return res;
  	}


  	private static boolean isSignaturesSame(Signature[] s1, Signature[] s2) {
  		boolean isSame = false;
  		if(s1 != null && s2 != null){
  			HashSet<Signature> set1 = new HashSet<Signature>();
  			for (Signature signature : s1) {
  				set1.add(signature);
  			}

  			HashSet<Signature> set2 = new HashSet<Signature>();
  			for (Signature signature : s2) {
  				set2.add(signature);
  			}

  			// Comparing sets ignores order and duplicates; Signature equality compares the
  			// signature bytes.
  			isSame = set1.equals(set2);
  		}
  		return isSame;
  	}
}
