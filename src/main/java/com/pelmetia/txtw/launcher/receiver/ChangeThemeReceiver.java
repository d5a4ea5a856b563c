/*
 * Reacts to two theme-change broadcasts that carry a theme package name: both apply that package
 * as the current theme and change the wallpaper, differing only in which of the two steps runs
 * first. Applying the theme goes through changeRegTheme, which also records theme type 1 and then
 * either restarts the desk or calls childGoToDesk.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmetia.txtw.activity.AlmostNexusSettingsHelper;
import com.pelmetia.txtw.activity.MyLauncherSettings;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.launcher.theme.ThemeUtils;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.CustomMachineUtil;

/**
 * 1、自有主题<br/>
 * 2、自有主题需要修改年龄组
 */
public class ChangeThemeReceiver extends BroadcastReceiver{

	//Extra
	public static final String EXTRA_CHANGE_THEME_PACKAGENAME = "packageName";
	//Action
	public static final String ACTION_THEME_RECEIVER_NATIVE = "com.pelmetia.txtw.activity.NativeTheme";// 本地主题
	public static final String ACTION_THEME_RECEIVER_REG = "com.pelmetia.txtw.activity.RegTheme";// 注册表主题
	
	@Override
	public void onReceive(Context context, Intent receiveIntent) {
		String action = receiveIntent.getAction();
		
		// A missing or empty package name makes both actions do nothing; any other action is
		// ignored as well.
		final String packageName = receiveIntent.getStringExtra(ChangeThemeReceiver.EXTRA_CHANGE_THEME_PACKAGENAME);
		if(ACTION_THEME_RECEIVER_NATIVE.equals(action)) {//自带主题
			if(!StringUtil.isEmpty(packageName)) {
				// The built-in path applies the theme before changing the wallpaper, the reverse
				// of the registry path below.
				changeRegTheme(context, packageName);
				ThemeUtils.changeWallPaper(context, packageName);
			}
		} else if(ACTION_THEME_RECEIVER_REG.equals(action)) {//非自带主题
			if(!StringUtil.isEmpty(packageName)) {
				//更换壁纸，注意先更换壁纸，不要先换主题，其换主题时可能会重启Launcher
				ThemeUtils.changeWallPaper(context, packageName);
				//恢复注册表
				changeRegTheme(context, packageName);
			}
		}
	}
	
	 private void changeRegTheme(Context context,String packageName) {
			ThemeManager.applyTheme(context, packageName);
			//注册表主题类型
			AlmostNexusSettingsHelper.setCurrentThemeType(context, 1);
			
			// Only custom machines other than the model named in this check get restartMdesk;
			// every other device, including that model, gets childGoToDesk.
			if(CustomMachineUtil.isCustomMachine(context) && !Models.isModel("Coolpad 5109")){
				MyLauncherSettings.restartMdesk(context);
			}else{
				ChildCommonUtil.childGoToDesk(context);
			}
	  }
	 
	  @SuppressWarnings("unused")
	private void changeNativeTheme(Context context,int age) {
		  changeThemePackNameAndTypeToNative(context);
		  AlmostNexusSettingsHelper.setCurrentNativeTheme(context,age);
	  }
	  private void changeThemePackNameAndTypeToNative(Context context) {
		  AlmostNexusSettingsHelper.setThemePackageName(context,"txtw.Default theme");
		  //本地主题类型
		  AlmostNexusSettingsHelper.setCurrentThemeType(context, 0);
	  }
}
