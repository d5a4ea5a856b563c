/*
 * Builds the rows of a launcher settings screen and a screen-brightness dialog. Each get...Data
 * method creates SettingsItem rows holding an icon, a title, a flag constant from this class and,
 * for toggle rows, a current on/off status. Rows are added in display order, and some appear only
 * when device-type, model, SDK or hardware checks allow them. The brightness dialog changes the
 * screen as soon as the user moves its controls. Two fields keep the starting values so that
 * cancel can restore them.
 */
package com.pelmetia.txtw.launcher.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.PhoneInfoUtil;

import java.util.ArrayList;

public class LauncherSettingControl {
	
	/**
	 * Values stored in SettingsItem.flag so a caller can tell which row was picked; no two share a
	 * value, and each builder below uses only some of them.
	 */
	public static final int MOBILE_NETWORK_SETTING = 0;
	public static final int WLAN_SETTING = 1;
	public static final int BLUETOOTH_SETTING = 2;
	public static final int DATA_SYNC = 3;
	public static final int SOUND_SETTING = 4;
	public static final int RINGTONE_SETTING = 5;
    public static final int ALARM_CLOCK_SETTING = 6;
    public static final int AUTO_ADJUST_BRIGHTNESS = 7;
    public static final int LANGUAGE_KEYBOARD = 8;
    public static final int SCREEN_PASSWORD_LOCK = 9;
    public static final int PROGRAM_MANAGE = 10;
    public static final int CALL_SETTING = 11;
    public static final int ABOUT_PHONE = 12;
    public static final int POS_AND_SAFE = 13;
    public static final int POSTION = 14;
    public static final int SAFE = 15;
    public static final int WRIELESS = 16;
    public static final int DIAPLAY = 17;
    public static final int STORAGE = 18;
    public static final int APPLICATION = 19;
    public static final int DATETIME = 20;
    public static final int DEVELOPER = 21;
    public static final int ADDITIONAL = 22;
    public static final int ABOUT_PHONE_CUSTOM = 23;
    public static final int CLEAN_MEMORY = 24;
    public static final int LimitApplication =25;

	
	 /**
	  * Both snapshots are written each time the brightness dialog is built and read by
	  * transactionRollback, so if two dialogs are built, cancel restores the snapshot taken by the
	  * later one.
	  */
	 private int oldValue;//原来的亮度值
	 private  boolean oldAutoBrightness;//原来的自动调节亮度的设置
	 
	 /**
	  * Returns mobile data, WLAN and data sync rows in that order; only the first two carry a live
	  * status, and data sync keeps the default false.
	  */
	 public ArrayList<SettingsItem> getWirelessNetworkData(Context mContext){
			ArrayList<SettingsItem> wirelessNetworkList = new ArrayList<LauncherSettingControl.SettingsItem>();
			
			SettingsItem mobileNetworkSetting = new SettingsItem();
			mobileNetworkSetting.icon = mContext.getResources().getDrawable(R.drawable.mobile_network);
			mobileNetworkSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_mobile_network_setting);
			mobileNetworkSetting.flag = MOBILE_NETWORK_SETTING;
			
			// With no SIM reported, the mobile data row is shown as off without reading the data
			// setting at all.
			if(PhoneInfoUtil.getSimState(mContext)){
				mobileNetworkSetting.status = NetWorkUtil.getMobileDataEnabled(mContext);
			}else{
				mobileNetworkSetting.status = false;
			}	
			
			 wirelessNetworkList.add(mobileNetworkSetting);
			
			 SettingsItem wlanSetting = new SettingsItem();
			 wlanSetting.icon = mContext.getResources().getDrawable(R.drawable.wlan_setting);
			 wlanSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_wlan_setting);
			 wlanSetting.flag = WLAN_SETTING;
			 wlanSetting.status = NetWorkUtil.getWifiEnabled(mContext);
			 
			 wirelessNetworkList.add(wlanSetting);

			 SettingsItem dataSync = new SettingsItem();			 
			 dataSync.icon = mContext.getResources().getDrawable(R.drawable.data_sync);
			 dataSync.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_data_sync);
			 dataSync.flag = DATA_SYNC;			 
			 wirelessNetworkList.add(dataSync);
			 
			 return wirelessNetworkList;
		}
	    /**
	     * 个性化设置
	     * @param mContext
	     * @return
	     */
	    public ArrayList<SettingsItem> getPersonalizeSettingData(Context mContext){
	        ArrayList<SettingsItem> personalizeSettingList = new ArrayList<LauncherSettingControl.SettingsItem>();
	        SettingsItem memory =  new SettingsItem();
	        memory.icon = mContext.getResources().getDrawable(R.drawable.clean_memory);
	        memory.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_clean_memory_window);
            memory.flag = CLEAN_MEMORY;
            // The single row's status is the stored one-key cleanup preference.
            memory.status = ChildConstantSharedPreference.getOneKeyCleanUp(mContext);
            personalizeSettingList.add(memory);
	        
	        return personalizeSettingList;
	    }
	 /**
	  * Rows come in this order: sound, ringtone, alarm and auto brightness, then location/security
	  * rows on custom machines only, then language and keyboard, then screen lock; the last two
	  * are each left out on one model, and no row here sets status.
	  */
	 public ArrayList<SettingsItem> getPersonalSettingData(Context mContext){
		 
		 boolean isVersion = CustomMachineUtil.isCustomMachine(mContext);
		 int version = Integer.valueOf(Build.VERSION.SDK);
		
		 ArrayList<SettingsItem> personalSettingList = new ArrayList<LauncherSettingControl.SettingsItem>();
			
		 SettingsItem sound_settings = new SettingsItem();			 
		 sound_settings.icon = mContext.getResources().getDrawable(R.drawable.sound);
		 sound_settings.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_sound_setting);
		 sound_settings.flag = SOUND_SETTING;
		 
		 personalSettingList.add(sound_settings);
		 
		 SettingsItem ringtoneSetting = new SettingsItem();			 
		 ringtoneSetting.icon = mContext.getResources().getDrawable(R.drawable.ringtone);
		 ringtoneSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_ringtone_setting);
		 ringtoneSetting.flag = RINGTONE_SETTING;
		 
		 personalSettingList.add(ringtoneSetting);
		 
		 SettingsItem alarmSetting = new SettingsItem();			 
		 alarmSetting.icon = mContext.getResources().getDrawable(R.drawable.alarm_clock);
		 alarmSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_alarm_clock_setting);
		 alarmSetting.flag = ALARM_CLOCK_SETTING;
		 
		 personalSettingList.add(alarmSetting);
		 
		 SettingsItem auto_adjust_brightness = new SettingsItem();			 
		 auto_adjust_brightness.icon = mContext.getResources().getDrawable(R.drawable.auto_adjust_brightness);
		 auto_adjust_brightness.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_auto_adjust_brightness);
		 auto_adjust_brightness.flag = AUTO_ADJUST_BRIGHTNESS;
		 personalSettingList.add(auto_adjust_brightness);
         // All three location/security rows are built on every call, but the check below adds
         // either the two separate rows or the combined one, or neither on non-custom machines.
         SettingsItem posAndSafeSetting = new SettingsItem();         
         posAndSafeSetting.icon = mContext.getResources().getDrawable(R.drawable.posandsafe);
         posAndSafeSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_pos_safe_setting);
         posAndSafeSetting.flag = POS_AND_SAFE;
         
         SettingsItem posSetting = new SettingsItem();         
         posSetting.icon = mContext.getResources().getDrawable(R.drawable.ic_menu_location);
         posSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_pos_setting);
         posSetting.flag = POSTION;
         
         SettingsItem safeSetting = new SettingsItem();         
         safeSetting.icon = mContext.getResources().getDrawable(R.drawable.ic_lock_lock);
         safeSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_safe_setting);
         safeSetting.flag = SAFE;

		 if(isVersion){

	        // When getSDK15 is true the list gets separate location and security rows; otherwise
	        // it gets one combined row.
	        if(PhoneInfoUtil.getSDK15()){
	            personalSettingList.add(posSetting);
	            personalSettingList.add(safeSetting);
	        }else{
	            personalSettingList.add(posAndSafeSetting);
	        }
		 }
		 
		 SettingsItem languageAndKeyboardSettings = new SettingsItem();			 
		 languageAndKeyboardSettings.icon = mContext.getResources().getDrawable(R.drawable.language_keybroad);
		 languageAndKeyboardSettings.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_language_keyboard);
		 languageAndKeyboardSettings.flag = LANGUAGE_KEYBOARD;
		 
		 // The model test is an exact string match; the row is built regardless and only skipped
		 // on that model.
		 if(!Models.isModel("HS-I630T"))
		 {personalSettingList.add(languageAndKeyboardSettings);
		 }
		 
		 
		 if(!Models.isModel("ZTE N5")){	

			 // Unlike the rows above, this row is only built when it will be added.
			 SettingsItem screenPasswordLockSettings = new SettingsItem();			 
			 screenPasswordLockSettings.icon = mContext.getResources().getDrawable(R.drawable.screen_password_lock);
			 screenPasswordLockSettings.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_screen_password_lock);
			 screenPasswordLockSettings.flag = SCREEN_PASSWORD_LOCK;
			 
			 personalSettingList.add(screenPasswordLockSettings);
		 }

		
		 return personalSettingList;
	 }
	 
	 /**
	  * Example: on a non-custom machine where program management is allowed, the model is not the
	  * one checked and Bluetooth hardware exists, the list is program management, call settings,
	  * Bluetooth, then the about row titled about-phone; custom machines add the wireless row and
	  * the block of rows below.
	  */
	 public ArrayList<SettingsItem> getSystemSettingData(Context mContext){
		 boolean isVersion = CustomMachineUtil.isCustomMachine(mContext);
		 int version = Integer.valueOf(Build.VERSION.SDK);
		 ArrayList<SettingsItem> systemSettingList = new ArrayList<LauncherSettingControl.SettingsItem>();
		 
		 // When Models allows it, program management is always the first row.
		 if(!Models.isProgramManageNotShow()){
			    SettingsItem programManageSetting = new SettingsItem();			 
				 programManageSetting.icon = mContext.getResources().getDrawable(R.drawable.program_manage);
				 programManageSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_program_manage);
				 programManageSetting.flag = PROGRAM_MANAGE;
				 
				 systemSettingList.add(programManageSetting);
		 }
		 
		 SettingsItem wirelessModile = new SettingsItem();
         wirelessModile.icon = mContext.getResources().getDrawable(R.drawable.set_wifi);
         wirelessModile.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_wrieless_mobile);
         wirelessModile.flag = WRIELESS;
         
		 
		 // The wireless row needs both a custom machine and a model other than the one tested.
		 if(isVersion&&!Models.isModel("HS-I630T"))

		 {  
		     systemSettingList.add(wirelessModile); 
		 }
		 
		 SettingsItem callSettings = new SettingsItem();			 
		 callSettings.icon = mContext.getResources().getDrawable(R.drawable.calls_setting);
		 callSettings.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_call_setting);
		 callSettings.flag = CALL_SETTING;				 
		 if(!Models.isModel("HS-I630T")){
			 systemSettingList.add(callSettings);
		 }

		 
		 // The Bluetooth row appears only when the hardware exists; its status is the adapter
		 // state reported by CommonUtil at build time.
		 if(CommonUtil.isBluetoothExists(mContext)){
			 SettingsItem bluetoothSettings = new SettingsItem();			 
			 bluetoothSettings.icon = mContext.getResources().getDrawable(R.drawable.bluetooth_setting);
			 bluetoothSettings.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_bluetooth_setting);
			 bluetoothSettings.flag = BLUETOOTH_SETTING;
			 bluetoothSettings.status = CommonUtil.isAvailableBluetooth();
			 
			 systemSettingList.add(bluetoothSettings);
		 }
		 
		 // The rows built from here to the block below are added only on custom machines.
		 SettingsItem diaplaySetting = new SettingsItem();			 
		 diaplaySetting.icon = mContext.getResources().getDrawable(R.drawable.display);
		 diaplaySetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_display_setting);
		 diaplaySetting.flag = DIAPLAY;
		 
		 SettingsItem storageSetting = new SettingsItem();			 
		 storageSetting.icon = mContext.getResources().getDrawable(R.drawable.storage);
		 storageSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_storage_setting);
		 storageSetting.flag = STORAGE;
		 
		 SettingsItem applicationSetting = new SettingsItem();			 
		 applicationSetting.icon = mContext.getResources().getDrawable(R.drawable.tyl_soft);
		 applicationSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_application);
		 applicationSetting.flag = APPLICATION;
		 
		 SettingsItem lsswApplicationSetting = new SettingsItem();           
		 lsswApplicationSetting.icon = mContext.getResources().getDrawable(com.pelmetia.txtw.activity.R.drawable.ic_set_limit_app);
		 lsswApplicationSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_limit_application);
		 lsswApplicationSetting.flag = LimitApplication;
         
		 
		 SettingsItem datetimeSetting = new SettingsItem();			 
		 datetimeSetting.icon = mContext.getResources().getDrawable(R.drawable.setdate);
		 datetimeSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_datetime);
		 datetimeSetting.flag = DATETIME;
		 
		 
		 SettingsItem developerSetting = new SettingsItem();			 
		 developerSetting.icon = mContext.getResources().getDrawable(R.drawable.ic_settings_development);
		 developerSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_developer_option);
		 developerSetting.flag = DEVELOPER;

		 SettingsItem additionalSetting = new SettingsItem();			 
		 additionalSetting.icon = mContext.getResources().getDrawable(R.drawable.set_assist);
		 additionalSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_additional_function);
		 additionalSetting.flag = ADDITIONAL;
		 
		
		if(isVersion){
			systemSettingList.add(diaplaySetting);
			if(!Models.isModel("HS-I630T"))
			{systemSettingList.add(storageSetting);
			}
			
			systemSettingList.add(applicationSetting);
			// The two isLwMachine checks are exact opposites, so a custom machine gets either the
			// limit-application row or the developer and date-time rows, never both.
			if(CustomMachineUtil.isLwMachine(mContext)){
			    systemSettingList.add(lsswApplicationSetting);
			}
			if(!CustomMachineUtil.isLwMachine(mContext)){
		     	// Developer options also need getSDK15 and a model other than the one tested;
		     	// date-time is added whenever the machine fails isLwMachine.
		     	if (PhoneInfoUtil.getSDK15()&&!Models.isModel("HS-I630T")){
				systemSettingList.add(developerSetting);
			      }
                systemSettingList.add(datetimeSetting);
			}
			
			systemSettingList.add(additionalSetting);
		}
		 
		 
		//版本信息
		 SettingsItem versionInfoSetting = new SettingsItem();
		// Both branches use the ABOUT_PHONE flag; only the title and icon change, with custom
		// machines showing the about-software text and the update icon.
		if (isVersion) {
			versionInfoSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_about_soft);
			versionInfoSetting.icon = mContext.getResources().getDrawable(R.drawable.set_check_update);
		} else {
			versionInfoSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_about_phone);
			versionInfoSetting.icon = mContext.getResources().getDrawable(R.drawable.ic_launcher_phone_info);
		}
		versionInfoSetting.flag = ABOUT_PHONE;
		systemSettingList.add(versionInfoSetting);
		
		//手机信息
		SettingsItem infoSetting = new SettingsItem();
		infoSetting.icon = mContext.getResources().getDrawable(R.drawable.ic_launcher_phone_info);
		infoSetting.title = mContext.getString(com.pelmetia.txtw.activity.R.string.str_about_phone);
		infoSetting.flag = ABOUT_PHONE_CUSTOM;
		
		 // Custom machines other than that model therefore show two about rows: the one above
		 // flagged ABOUT_PHONE and this one flagged ABOUT_PHONE_CUSTOM.
		 if(isVersion && !Models.isModel("HS-I630T")){
			 
				systemSettingList.add(infoSetting);
		 }
		return systemSettingList;
	 }
	 
	 /**
	  * A non-static inner class, so each instance needs an enclosing LauncherSettingControl;
	  * status stays false for rows that never set it.
	  */
	 public class SettingsItem{
		 
		 public Drawable icon;
		 public String title;
		 public boolean status;
		 public int flag;
	 }

	/**
	 * 自动调节亮度Dialog
	 *
	 * @param mContext
	 * @return
	 */
	public Dialog getAutoAdjustBrightnessSettingDialog(final Context mContext) {
		// The dialog is returned without being shown; the caller must show it.
		View dialogView = LayoutInflater.from(mContext).inflate(
				com.pelmetia.txtw.activity.R.layout.dialog_auto_adjust_brightness, null);
		final Dialog dialog = new Dialog(mContext, com.melsarel.message.R.style.transparentDialogTheme);
		dialog.setContentView(dialogView);
		// Not cancelable, so back or an outside tap cannot close it; it is left only through
		// confirm, which keeps the changes, or cancel, which rolls them back.
		dialog.setCancelable(false);

		final CheckBox mCheckBox = (CheckBox) dialogView.findViewById(R.id.checkbox);
		final SeekBar mSeekBar = (SeekBar) dialogView.findViewById(com.pelmetia.txtw.activity.R.id.seekBar);
		Button confirmBtn = (Button) dialogView.findViewById(R.id.btn_confirm);
		Button cancelBtn = (Button) dialogView.findViewById(R.id.btn_cancel);

		// The snapshot is taken before any listener exists, so it holds the values from before the
		// dialog.
		oldValue = CommonUtil.getScreenBrightnessValue(mContext);
		oldAutoBrightness = CommonUtil.isAutoBrightnessMode(mContext);

		// Progress is set before the listener is attached, so loading the starting value does not
		// write brightness back.
		mSeekBar.setProgress(oldValue);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Brightness never goes below 30: dragging the bar to 10 writes 30, while the bar
				// itself still shows 10.
				if (progress < 30) {
					progress = 30;
				}
				CommonUtil.setScreenBrightnessValue(mContext, progress);
			}
		});

		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CommonUtil.setAutoBrightnessMode(mContext, isChecked);
				// Turning auto mode on hides the bar and writes 102 as the manual value; turning
				// it off shows the bar again and reapplies its progress with the same floor of 30.
				if (isChecked) {
					mSeekBar.setVisibility(View.GONE);
					CommonUtil.setScreenBrightnessValue(mContext, 102);
				} else {
					mSeekBar.setVisibility(View.VISIBLE);
					int value = mSeekBar.getProgress();
					if (value < 30) {
						value = 30;
					}
					CommonUtil.setScreenBrightnessValue(mContext, value);
				}
			}
		});

		// Set after the listener is registered, so if the saved auto mode differs from the box's
		// initial state, the listener runs at once, hiding the bar and writing 102.
		mCheckBox.setChecked(oldAutoBrightness);

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Confirm only dismisses, because every change was already applied while the user
				// moved the controls.
				dialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				transactionRollback(mContext);
				dialog.dismiss();
			}
		});

		return dialog;
	}
	
	
	/**
	 * 亮度回滚
	 *
	 * @param mContext
	 */
	private void transactionRollback(Context mContext) {
		// Restores the brightness value first, then the auto mode.
		CommonUtil.setScreenBrightnessValue(mContext, oldValue);
		CommonUtil.setAutoBrightnessMode(mContext, oldAutoBrightness);
	}
}
