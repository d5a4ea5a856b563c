/*
 * Lets the user change app-market settings held in the SharedPreferences file app_market_config:
 * three on/off switches, an install location and a 3G download cap in megabytes, plus two confirm
 * dialogs that clear cached install packages or history through AppMarketControl. onCreate finds
 * the views, loads stored values and builds the two custom dialogs, then registers one shared
 * click listener that dispatches on which view was clicked. Switch clicks write the inverted
 * stored value at once, while the location and cap are written only when their dialog's confirm
 * button is pressed. A location change also runs the pm set-install-location shell command and is
 * kept only if that command exits with 0.
 */
package com.melsarel.app.market.lib.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.util.DialogConfirm;

import java.io.IOException;

/**
 * @Description (设置类)
 * @ClassName AppMarketMenuSettingActivity
 */
public class AppMarketMenuSettingActivity extends BaseActivity{

	//配置文件名称,存储数据的key
	public static final String CONFIG_FILE_NAME = "app_market_config";
	/**
	 * Keys inside CONFIG_FILE_NAME; this screen reads and writes IS_DOWNLOAD_INSTALL,
	 * IS_INSTALLED_DELETE_APK, IS_ALLOW_3G_DOWNLOAD, APP_INSTALL_LOCATION and
	 * DOWNLOAD_BYTES_LIMIT_BY_3G.
	 */
	public static final String IS_DOWNLOAD_INSTALL = "is_download_install";		//下载完应用是否自动安装
	public static final String IS_INSTALLED_DELETE_APK = "is_installed_delete_apk";	//应用安装完后是否删除安装包
	/**
	 * Holds 0, 2 or 4, a screen code rather than the pm value: code 4 is sent to pm as 1.
	 */
	public static final String APP_INSTALL_LOCATION = "app_install_location";		//应用程序安装位置
	public static final String IS_ALLOW_3G_DOWNLOAD = "is_allow_3g_download";		//是否允许3g网络下载应用
	public static final String IS_DOWNLOAD_LIMIT = "is_download_limit";				//是否进行3G流量下载限制
	/**
	 * Stored as the seek bar progress and shown with an M suffix, e.g. 50 shows as 50M.
	 */
	public static final String DOWNLOAD_BYTES_LIMIT_BY_3G = "download_bytes_limit_by_3g";		//3G流量下载限制值
	public static final String DOWNLOAD_BYTES_BY_3G = "download_bytes_by_3g";			//3G流量下载总大小
	public static final String DOWNLOAD_BYTES_BY_3G_UPDATE_TIME = "download_bytes_by_3g_update_time";			//3G流量下载总大小更新时间

	private ImageView ivTitleBarMainBack;		//返回
	private TextView tvTitleBarMainTitle;		//标题

	private String title;

	private RelativeLayout rlDownloadedInstall;			//下载完成后是否立即安装
	private Button ibDownloadInstall;

	private RelativeLayout rlInstalledDeleteApk;		//安装完后是否删除安装包
	private Button ibInstalledDelete;

	private RelativeLayout rlInstallLocation;			//安装位置设置
	private ImageButton ibInstallLocation;
	private TextView tvInstallLocation;

	private Button btClearInstalledApk;					//清除已安装应用安装包的缓存

	private RelativeLayout rl3gAllowDownload;			//是否允许3G网络下载
	private Button ib3gAllowDownload;

	private RelativeLayout rl3gDownloadLimite;			//是否进行3G对下载流量的下载流量限制
	private ImageButton ib3gDownloadLimite;
	private TextView tvSettingDownloadNum;

	private Button btClearHistoryCache;		//清除历史缓存

	/**
	 * Cached copies of the stored location code and cap; both are reread from preferences before
	 * their dialog opens.
	 */
	private Integer appIntallLocation;			//安装应用位置
	private Integer downloadSizeBy3g;			//3G网络下载大小限制值

	/**
	 * The confirm dialogs are rebuilt on every click of their button, and these fields are what
	 * the confirm handlers dismiss.
	 */
	private DialogConfirm installApkDeleteDialog;
	private DialogConfirm.DialogConfirmConfig installApkDeleteDialogConfig;
	private DialogConfirm clearHistoryCacheDialog;
	private DialogConfirm.DialogConfirmConfig clearHistoryCacheDialogConfig;

	private Dialog installLoactionDialog;
	private View installLocationDialogView;
	private RadioGroup rgInstallLocation;		//安装地点选择
	private Button btInstallLocationCancel;		//取消
	private Button btInstallLocationConfirm;	//确定

	private Dialog downloadLimitDialog;
	private View downloadLimitDialogView;
	private SeekBar sbDownloadLimit;			//拖动条
	private TextView tvDownloadLimitNum;		//拖动条的值
	private Button btDownloadLimitDialogCancel;		//取消
	private Button btDownloadLimitDialogConfirm;	//确定

	private LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);	//使用自定义标题栏
		title = getIntent().getStringExtra("menuItemDetailTitle");
		setContentView(R.layout.app_market_app_setting_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_common);		//自定义标题栏
		// The inflater must exist before setValue, which inflates both custom dialogs.
		inflater = LayoutInflater.from(this);
		setView();
		setValue();
		// setListener must run after setValue, because the dialog buttons and seek bar it wires
		// are only looked up there.
		setListener();
	}

	private void setView() {
		ivTitleBarMainBack = (ImageView) findViewById(R.id.img_title_bar_main_back);
		tvTitleBarMainTitle = (TextView) findViewById(R.id.txt_title_bar_main_title);
		ibDownloadInstall = (Button) findViewById(R.id.ib_downloaded_install);
		ibInstalledDelete = (Button) findViewById(R.id.ib_installed_delete_apk);
		ibInstallLocation = (ImageButton) findViewById(R.id.ib_install_location);
		tvInstallLocation = (TextView) findViewById(R.id.tv_install_location);
		btClearInstalledApk = (Button) findViewById(R.id.bt_clear_installed_apk);
		ib3gAllowDownload = (Button) findViewById(R.id.ib_3g_allow_download);
		ib3gDownloadLimite = (ImageButton) findViewById(R.id.ib_3g_download_limite);
		tvSettingDownloadNum = (TextView) findViewById(R.id.tv_setting_download_num);
		btClearHistoryCache = (Button) findViewById(R.id.bt_clear_history_cache);
		rlDownloadedInstall = (RelativeLayout) findViewById(R.id.rl_downloaded_install);
		rlInstalledDeleteApk = (RelativeLayout) findViewById(R.id.rl_installed_delete_apk);
		rlInstallLocation = (RelativeLayout) findViewById(R.id.rl_install_location);
		rl3gAllowDownload = (RelativeLayout) findViewById(R.id.rl_3g_allow_download);
		rl3gDownloadLimite = (RelativeLayout) findViewById(R.id.rl_3g_download_limite);
	}

	private void setValue() {
		tvTitleBarMainTitle.setText(title);
		ivTitleBarMainBack.setImageDrawable(getResources().getDrawable(R.drawable.app_market_go_back));	//返回
		
		// These defaults (true, false, false) match the ones the click handler reads, so the first
		// tap on a never-saved switch flips exactly what is shown.
		Boolean isDownloadedInstall = SharedPreferenceUtil.getBoolean(
				this, CONFIG_FILE_NAME, IS_DOWNLOAD_INSTALL, true);
		Boolean isInstalledDeleteApk =  SharedPreferenceUtil.getBoolean(
				this, CONFIG_FILE_NAME, IS_INSTALLED_DELETE_APK, false);
		Boolean isAllow3gDownload =  SharedPreferenceUtil.getBoolean(
				this, CONFIG_FILE_NAME, IS_ALLOW_3G_DOWNLOAD, false);
		
		//根据配置文件的值设置开关
		if(isDownloadedInstall){
			setSwitchBtn(ibDownloadInstall,true);
		}else{
			setSwitchBtn(ibDownloadInstall,false);
		}
		if(isInstalledDeleteApk){
			setSwitchBtn(ibInstalledDelete,true);
		}else{
			setSwitchBtn(ibInstalledDelete,false);
		}
		if(isAllow3gDownload){
			setSwitchBtn(ib3gAllowDownload,true);
		}else{
			setSwitchBtn(ib3gAllowDownload,false);
		}
		
		downloadSizeBy3g = SharedPreferenceUtil.getInt(
				this, CONFIG_FILE_NAME, DOWNLOAD_BYTES_LIMIT_BY_3G, 0);
		// A missing cap reads as 0 and shows as 0M.
		tvSettingDownloadNum.setText(downloadSizeBy3g +"M");

		// The cap dialog is built once here and reused; its seek bar is reset from preferences
		// each time it opens, so a cancelled drag is not kept.
		downloadLimitDialog = new Dialog(this, R.style.transparentDialogTheme);
		downloadLimitDialogView = inflater.inflate(
				R.layout.app_market_3g_download_limited_dialog, null);
		sbDownloadLimit = (SeekBar) downloadLimitDialogView.findViewById(R.id.sb_download_limit_dialog);
		tvDownloadLimitNum = (TextView) downloadLimitDialogView.findViewById(R.id.tv_download_limit_num);
		btDownloadLimitDialogCancel = (Button) downloadLimitDialogView.findViewById(R.id.bt_download_limit_cancel);
		btDownloadLimitDialogConfirm = (Button) downloadLimitDialogView.findViewById(R.id.bt_download_limit_confirm);

		downloadLimitDialog.setContentView(downloadLimitDialogView);


		//安装地点设置
		appIntallLocation = SharedPreferenceUtil.getInt(
				this, CONFIG_FILE_NAME, APP_INSTALL_LOCATION, 0);
		// Any code other than 0, 2 or 4 leaves the label as the layout defines it.
		if(appIntallLocation ==  0){
			tvInstallLocation.setText(R.string.str_app_default_install_location);
		}else if(appIntallLocation == 2){
			tvInstallLocation.setText(R.string.str_priority_install_sd);
		}else if(appIntallLocation == 4){
			tvInstallLocation.setText(R.string.str_priority_install_memory);
		}

		installLoactionDialog = new Dialog(this, R.style.transparentDialogTheme);
		installLocationDialogView = inflater.inflate(
				R.layout.app_market_install_location_dialog, null);
		rgInstallLocation = (RadioGroup) installLocationDialogView.findViewById(R.id.rg_install_location_dialog);
		btInstallLocationCancel = (Button) installLocationDialogView.findViewById(R.id.bt_install_location_cancel);
		btInstallLocationConfirm = (Button) installLocationDialogView.findViewById(R.id.bt_install_location_confirm);

		installLoactionDialog.setContentView(installLocationDialogView);

	}

	private void setListener() {
		// One listener serves every switch, row and dialog button; onClick tells them apart by
		// comparing the clicked view with each field, and each row shares the action of the switch
		// or button inside it.
		SettingButtonOnClickListener listener = new SettingButtonOnClickListener();
		ibDownloadInstall.setOnClickListener(listener);
		ibInstalledDelete.setOnClickListener(listener);
		ibInstallLocation.setOnClickListener(listener);
		btClearInstalledApk.setOnClickListener(listener);
		ib3gAllowDownload.setOnClickListener(listener);
		ib3gDownloadLimite.setOnClickListener(listener);
		btClearHistoryCache.setOnClickListener(listener);
		rlDownloadedInstall.setOnClickListener(listener);
		rlInstalledDeleteApk.setOnClickListener(listener);
		rlInstallLocation.setOnClickListener(listener);
		rl3gAllowDownload.setOnClickListener(listener);
		rl3gDownloadLimite.setOnClickListener(listener);
		btDownloadLimitDialogCancel.setOnClickListener(listener);
		btDownloadLimitDialogConfirm.setOnClickListener(listener);
		btInstallLocationCancel.setOnClickListener(listener);
		btInstallLocationConfirm.setOnClickListener(listener);
		ivTitleBarMainBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		// Dragging only updates the number inside the dialog; nothing is saved until the confirm
		// button is pressed.
		sbDownloadLimit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				tvDownloadLimitNum.setText(progress + "M");
			}
		});
	}

	/**
	 * 安装应用存储位置的设置(执行shell命令)
	 * @param command
	 * @return 命令是否成功执行（退出码为0）
	 */
	private boolean execRuntimeShell(String command) {
		// The process is waited for and only a zero exit code counts as success; a failure to
		// start it also counts as failure.
		try {
			// Runtime.exec splits the command string on whitespace into the program and its
			// arguments.
			Process process = Runtime.getRuntime().exec(command);
			return process.waitFor() == 0;
		} catch (IOException e) {
			System.out.println("命令执行错误：" + e);
			e.printStackTrace();
			return false;
		} catch (InterruptedException e) {
			// Restores the interrupt flag that was cleared when waitFor threw, so code higher up
			// the same thread can still see the interruption.
			Thread.currentThread().interrupt();
			return false;
		}
	}

	private class SettingButtonOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v==ibDownloadInstall||v == rlDownloadedInstall){
				// Toggle pattern used by all three switches: read the stored value with the same
				// default used in setValue, store its negation, then draw the switch in the new
				// state, e.g. a stored true is saved as false and drawn off.
				Boolean isDownloadedInstall = SharedPreferenceUtil.getBoolean(getApplicationContext(),
						CONFIG_FILE_NAME, IS_DOWNLOAD_INSTALL, true);
				SharedPreferenceUtil.setBooleanValue(getApplicationContext(),
						CONFIG_FILE_NAME, IS_DOWNLOAD_INSTALL, !isDownloadedInstall);
				if(!isDownloadedInstall){
					setSwitchBtn(ibDownloadInstall,true);
				}else{
					setSwitchBtn(ibDownloadInstall,false);
				}

			}else if(v==ibInstalledDelete||v == rlInstalledDeleteApk){
				Boolean isInstalledDeleteApk = SharedPreferenceUtil.getBoolean(getApplicationContext(),
						CONFIG_FILE_NAME, IS_INSTALLED_DELETE_APK, false);
				SharedPreferenceUtil.setBooleanValue(getApplicationContext(),
						CONFIG_FILE_NAME, IS_INSTALLED_DELETE_APK, !isInstalledDeleteApk);
				if(!isInstalledDeleteApk){
					setSwitchBtn(ibInstalledDelete,true);
				}else{
					setSwitchBtn(ibInstalledDelete,false);
				}

			}else if(v==ibInstallLocation || v==rlInstallLocation){
				// The stored code doubles as a child index of the radio group, so 0, 2 and 4 pick
				// children 0, 2 and 4; clicking that child checks it before the dialog is shown.
				appIntallLocation = SharedPreferenceUtil.getInt(AppMarketMenuSettingActivity.this,
						CONFIG_FILE_NAME, APP_INSTALL_LOCATION, 0);

				rgInstallLocation.getChildAt(appIntallLocation).performClick();
				
				installLoactionDialog.show();
			}else if(v==btClearInstalledApk){
				// A fresh config and dialog are made per click; the dialog field is assigned
				// before show, so the confirm handler dismisses the dialog it belongs to.
				installApkDeleteDialogConfig = new DialogConfirm.DialogConfirmConfig(
							getResources().getString(R.string.str_install_apk_clear),
							getResources().getString(R.string.str_delete_install_apk_confirm_message),
							new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									// Removing the stored install packages is left to
									// AppMarketControl; the dialog closes right after that call
									// returns.
									new AppMarketControl().deleteAllAppInstallApk(AppMarketMenuSettingActivity.this);
									installApkDeleteDialog.dismiss();
								}
							});
					installApkDeleteDialog = new DialogConfirm(AppMarketMenuSettingActivity.this, 
							installApkDeleteDialogConfig);
					installApkDeleteDialog.show();
			}else if(v == ib3gAllowDownload || v == rl3gAllowDownload){
				Boolean isAllow3gDownload = SharedPreferenceUtil.getBoolean(getApplicationContext(),
						CONFIG_FILE_NAME, IS_ALLOW_3G_DOWNLOAD, false);
				SharedPreferenceUtil.setBooleanValue(getApplicationContext(),
						CONFIG_FILE_NAME, IS_ALLOW_3G_DOWNLOAD, !isAllow3gDownload);
				if(!isAllow3gDownload){
					setSwitchBtn(ib3gAllowDownload,true);
				}else{
					setSwitchBtn(ib3gAllowDownload,false);
				}
				
			}else if(v == ib3gDownloadLimite || v == rl3gDownloadLimite){
				downloadSizeBy3g = SharedPreferenceUtil.getInt(AppMarketMenuSettingActivity.this,
						CONFIG_FILE_NAME, DOWNLOAD_BYTES_LIMIT_BY_3G, 0);
				// Seeds the seek bar and its label from the saved cap so the dialog opens at the
				// current value.
				sbDownloadLimit.setProgress(downloadSizeBy3g);
				tvDownloadLimitNum.setText(String.valueOf(downloadSizeBy3g)+"M");

				downloadLimitDialog.show();
			}else if(v == btClearHistoryCache){
				clearHistoryCacheDialogConfig = new DialogConfirm.DialogConfirmConfig(
						getResources().getString(R.string.str_clear_cache),
						getResources().getString(R.string.str_clear_history_cache_confirm_message),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Clearing the history cache is done by AppMarketControl; the
								// dialog closes once it returns.
								new AppMarketControl().clearHistoryCache(AppMarketMenuSettingActivity.this);
								clearHistoryCacheDialog.dismiss();
							}
						});
				clearHistoryCacheDialog = new DialogConfirm(AppMarketMenuSettingActivity.this, 
						clearHistoryCacheDialogConfig);
				clearHistoryCacheDialog.show();
			}else if(v == btDownloadLimitDialogCancel){
				// Cancel closes without writing anything, for both dialogs.
				downloadLimitDialog.dismiss();
			}else if(v == btInstallLocationCancel){
				installLoactionDialog.dismiss();
			}else if(v == btDownloadLimitDialogConfirm){
				// The chosen cap updates the screen label and the stored value together, e.g.
				// progress 20 shows 20M and stores 20.
				int progress = sbDownloadLimit.getProgress();
				tvSettingDownloadNum.setText(progress + "M");
				SharedPreferenceUtil.setIntValue(AppMarketMenuSettingActivity.this,
						CONFIG_FILE_NAME, DOWNLOAD_BYTES_LIMIT_BY_3G,
						progress);
				downloadLimitDialog.dismiss();
			}else if(v == btInstallLocationConfirm){
				// applied starts true, so if no known radio button is checked no command runs and
				// code 0 is still stored.
				int temp = 0;
				boolean applied = true;
				if(rgInstallLocation.getCheckedRadioButtonId() == R.id.rb_default_install){
					temp = 0;
					applied = execRuntimeShell("pm set-install-location 0");
					if(applied){
						tvInstallLocation.setText(R.string.str_app_default_install_location);
					}
				}else if(rgInstallLocation.getCheckedRadioButtonId() == R.id.rb_install_sd){
					temp = 2;
					applied = execRuntimeShell("pm set-install-location 2");
					if(applied){
						tvInstallLocation.setText(R.string.str_priority_install_sd);
					}
				}else if(rgInstallLocation.getCheckedRadioButtonId() == R.id.rb_install_memory){
					temp = 4;
					// The memory choice stores code 4 but passes 1 to pm.
					applied = execRuntimeShell("pm set-install-location 1");
					if(applied){
						tvInstallLocation.setText(R.string.str_priority_install_memory);
					}
				}
				// On a non-zero exit or a failed start the label and preference keep their old
				// values; the dialog closes either way.
				if(applied){
					SharedPreferenceUtil.setIntValue(AppMarketMenuSettingActivity.this,
							CONFIG_FILE_NAME, APP_INSTALL_LOCATION,
							temp);
				}
				installLoactionDialog.dismiss();
			}
		}
		
	}

	/**
	 * 设置按钮开关为isOn
	 * @param btn 需要设置的按钮
	 * @param isOn	是否为On状态（on：true  off：false）
	 */
	private void setSwitchBtn(Button btn, boolean isOn){
		// Both states use the same 30dip right padding converted to pixels by ScreenUtil; only the
		// text and background differ.
		if(isOn){
			btn.setText(R.string.label_setting_switch_on);
			btn.setPadding(0, 0, ScreenUtil.getSizeOfDip(
					AppMarketMenuSettingActivity.this,30), 0);
			btn.setBackgroundResource(R.drawable.app_market_switch_on);
		}else{
			btn.setText(R.string.label_setting_switch_off);
			btn.setPadding(0, 0, ScreenUtil.getSizeOfDip(
					AppMarketMenuSettingActivity.this,30), 0);
			btn.setBackgroundResource(R.drawable.app_market_switch_off);
		}
	}
}
