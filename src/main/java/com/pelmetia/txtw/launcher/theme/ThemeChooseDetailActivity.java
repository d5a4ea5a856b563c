/*
 * Shows one theme passed in as a serialized extra and lets the user download, install, apply or
 * uninstall it. setListener picks which buttons are visible from whether the theme is the default
 * one, is installed, or still has a download path. For a downloadable theme it sets the download
 * button's label from a finished download record or a running task, both looked up by the service
 * address for the path followed by the path. download() uses the same key to install a saved APK,
 * stop a running task or start a new one. A package broadcast receiver registered in onCreate and
 * unregistered in onDestroy refreshes the buttons when this theme is installed and closes the
 * screen when it is removed. It also sets static reload flags on the two list fragments.
 */
package com.pelmetia.txtw.launcher.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetia.txtw.activity.AlmostNexusSettingsHelper;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.ThemeDetailAdapter;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.ThemeSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.view.HorizontalListView;

import java.io.File;

public class ThemeChooseDetailActivity extends ChildBaseActivity {

	/**
	 * Extra key under which the caller must put a ThemeEntity; setValue and setListener
	 * dereference it directly.
	 */
	public static final String IntentThemeEntity = "IntentThemeEntity";
	
	private TextView tvThemeName;
	private ImageView ivBack;
	private Button btnDownloadTheme;
	private Button btnApplyTheme;
	private Button btnDeleteTheme;
	
	private HorizontalListView hlvTheme;
	private ThemeDetailAdapter mAdapter;

	private ThemeEntity themeEntity;//theme实体
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		
		//显示为自定义标题栏
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.theme_choose_detail);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.message.R.layout.title_bar_main);
		
		// Must be read before setView, setValue and setListener, which all use the entity.
		themeEntity = (ThemeEntity)getIntent().getSerializableExtra(IntentThemeEntity);
		
		setView();
		setValue();
		setListener();
		
		//接收APK安装广播
		receiverInstallThemeAPK();
	}

	private void setView(){
		tvThemeName = (TextView)findViewById(com.melsarel.message.R.id.txt_title_bar_main_title);
		ivBack = (ImageView)findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		btnDownloadTheme = (Button)findViewById(R.id.btn_download_theme);
		btnApplyTheme = (Button)findViewById(R.id.btn_apply_theme);
		btnDeleteTheme = (Button)findViewById(R.id.btn_delete_theme);
		hlvTheme = (HorizontalListView) findViewById(R.id.hlv_theme);
	}
	
	private void setListener(){
		ivBack.setOnClickListener(new WidgetOnClickListener());
		btnDownloadTheme.setOnClickListener(new WidgetOnClickListener());
		btnApplyTheme.setOnClickListener(new WidgetOnClickListener());
		btnDeleteTheme.setOnClickListener(new WidgetOnClickListener());
		// The default-theme literal marks the built-in theme, which can only be applied and never
		// downloaded or deleted.
		if("txtw.Default theme".equals(themeEntity.getPackageName())){
			btnDownloadTheme.setVisibility(View.GONE);
			btnDeleteTheme.setVisibility(View.GONE);
			btnApplyTheme.setVisibility(View.VISIBLE);
		}else{
			//如果已安装，则不显示下载
			if(ApplicationManageUtil.checkIsIntalledByPkgName(this, themeEntity.getPackageName())){
				themeEntity.setDownloadPath(null);
			}
			
			// An empty or null path means the theme is treated as installed, so delete and apply
			// are offered.
			if(StringUtil.isEmpty(themeEntity.getDownloadPath())){
				btnDownloadTheme.setVisibility(View.GONE);
				btnDeleteTheme.setVisibility(View.VISIBLE);
				btnApplyTheme.setVisibility(View.VISIBLE);
			}else{
				btnDownloadTheme.setVisibility(View.VISIBLE);
				btnDeleteTheme.setVisibility(View.GONE);
				btnApplyTheme.setVisibility(View.GONE);
				
				DownloadDao dao = new DownloadDao(this);
				// The key is the service address for the path plus the path itself, say A + P;
				// download() builds the same string, and both the DAO and the task manager lookups
				// only match if the two stay identical.
				DownloadEntity entity = dao.getDownloadEntityByUrl(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath()) + themeEntity.getDownloadPath());
				// A record with status 2 whose saved file still exists relabels the button as
				// install; if the file is gone, the label changes only when a task is running,
				// otherwise it keeps its layout text.
				if (entity != null && entity.getStatus() == 2) {
					File checkFile = new File(entity.getSaveDirPath(),entity.getSaveFileName());
					if(checkFile.exists()){
						btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_install));
					}else{
						DownloadTask downloadTask = DownloadTaskManager.getInstance(this).getDownloadTask(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath()) + themeEntity.getDownloadPath());
						if(downloadTask != null){
							btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_cancel_download));
						}
					}
				}else{
					// With no status-2 record, only a running task changes the label, to cancel.
					DownloadTask downloadTask = DownloadTaskManager.getInstance(this).getDownloadTask(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath()) + themeEntity.getDownloadPath());
					if(downloadTask != null){
						btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_cancel_download));
					}
				}
			}
		}
	}
	
	private void setValue(){
		tvThemeName.setText(themeEntity.getTitle());
		setAdapter();
	}
	
	private void setAdapter(){
		mAdapter = new ThemeDetailAdapter(this, themeEntity);
		hlvTheme.setAdapter(mAdapter);
	}
	
	
	//----------------------------------------------------------------------------------
	//------------------------------Methods---------------------------------------------
	//----------------------------------------------------------------------------------

	private void uninstall(Context context){
		// Reads the applied theme's package, with the default literal as the fallback, and refuses
		// to uninstall the theme that is currently applied.
		String packageName = ThemeSharedPreference.getThemePackageName(context, "txtw.Default theme");
		if(packageName.equals(themeEntity.getPackageName())){
			Toast.makeText(context, R.string.str_cant_remove_current_applied, Toast.LENGTH_SHORT).show();
		}else{
			// The outcome comes back through the PACKAGE_REMOVED branch of the receiver, which
			// closes this screen.
			LibCommonUtil.unInstallByPackageName(this, themeEntity.getPackageName());
		}
	}
	
	/**
	 * 下载
	 */
	private void download(){
		
		// The download button toggles: it installs a finished file, stops a running task, or
		// starts a new one, and its label is flipped to match the next action.
		DownloadDao dao = new DownloadDao(this);
		DownloadEntity entity = dao.getDownloadEntityByUrl(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath()) + themeEntity.getDownloadPath());
		if (entity != null && entity.getStatus() == 2) {
			File checkFile = new File(entity.getSaveDirPath(),entity.getSaveFileName());
			if(checkFile.exists()){
				// The APK path is rebuilt by joining the save directory and file name with a
				// slash.
				LibCommonUtil.installApplicationByApkFile(this, entity.getSaveDirPath() + "/" + entity.getSaveFileName());
			}else{
				DownloadTask downloadTask = DownloadTaskManager.getInstance(this).getDownloadTask(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath()) + themeEntity.getDownloadPath());
				// A running task means this tap is a cancel, so the task is stopped and the label
				// goes back to download.
				if(downloadTask != null){
					//停止任务
					btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_download));
					DownloadTaskManager.getInstance(this).stopDownload(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath()) + themeEntity.getDownloadPath());
				}else{
					// A fresh entity carries the display name and the same URL key;
					// onDownloadComplete installs the APK when the task ends.
					DownloadEntity downloadEntity = new DownloadEntity();
					downloadEntity.setDisplayName(themeEntity.getTitle());
					downloadEntity.setUrl(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath()) + themeEntity.getDownloadPath());
					downloadEntity.setAutoChooseFilePath(1);
					Toast.makeText(this, getString(R.string.str_add_to_download_manager), Toast.LENGTH_SHORT).show();
					//添加下载任务
					DownloadTaskManager.getInstance(this).startDownloadEntitys(downloadEntity, onDownloadComplete);
					// Relabelling to cancel makes the next tap take the stop branch above.
					btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_cancel_download));
				}
			}
		}else{
			// Without a status-2 record, the same stop-or-start choice is made as when the saved
			// file is missing.
			DownloadTask downloadTask = DownloadTaskManager.getInstance(this).getDownloadTask(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath()) + themeEntity.getDownloadPath());
			if(downloadTask != null){
				btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_download));
				DownloadTaskManager.getInstance(this).stopDownload(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath()) + themeEntity.getDownloadPath());
			}else{
				DownloadEntity downloadEntity = new DownloadEntity();
				downloadEntity.setDisplayName(themeEntity.getTitle());
				downloadEntity.setUrl(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath()) + themeEntity.getDownloadPath());
				downloadEntity.setAutoChooseFilePath(1);
				Toast.makeText(this, getString(R.string.str_add_to_download_manager), Toast.LENGTH_SHORT).show();
				//添加下载任务
				DownloadTaskManager.getInstance(this).startDownloadEntitys(downloadEntity, onDownloadComplete);
				btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_cancel_download));
			}
		}
	}
	
	private void applayTheme(){
		// Applying the theme that is already stored only shows a toast; nothing is written or
		// broadcast.
		String packageName = ThemeSharedPreference.getThemePackageName(this, "txtw.Default theme");
		if(packageName.equals(themeEntity.getPackageName())){
			Toast.makeText(this, R.string.str_theme_has_been_applied, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, R.string.str_theme_apply_successed, Toast.LENGTH_SHORT).show();
			// The new package is saved, both fragments are flagged to refresh, and a broadcast
			// carrying the package name tells other components about the change.
			AlmostNexusSettingsHelper.setThemePackageName(this, themeEntity.getPackageName());
			ThemeLocalFragment.needRefreshLocal = true;
			ThemeNetFragment.needRefreshLocal = true;
			Intent intent=new Intent();
			intent.setAction("com.pelmetia.txtw.activity.RegTheme");
			intent.putExtra("packageName", themeEntity.getPackageName());
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; the receiver must be removed before the
		// activity goes away.
		unregisterReceiver(installThemeAPKReceiver);
		super.onDestroy();
	}
	
	//----------------------------------------------------------------------------
	//---------------------------Inner Class--------------------------------------
	//----------------------------------------------------------------------------

	private class WidgetOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// One listener class serves all four controls and dispatches on the view id.
			switch (v.getId()) {
			case com.melsarel.message.R.id.img_title_bar_main_back:
				finish();
				break;
			case R.id.btn_download_theme:
				download();
				break;
			case R.id.btn_apply_theme:
				applayTheme();
				break;
			case R.id.btn_delete_theme:
				uninstall(ThemeChooseDetailActivity.this);
				break;
			default:
				break;
			}
		}
	}
	
	CompleteListener onDownloadComplete = new CompleteListener() {
		
		@Override
		public void onPostExecute(DownloadFileState result) {
			// State 1 installs the APK at savePath through the application context; any other
			// state only shows the result's message.
			if (result.state == 1) {
				LibCommonUtil.installApplicationByApkFile(getApplicationContext(), result.savePath);
			} else {
				Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	//-----------------------------------------------------------------------------
    //-------------------------- Receiver Manager ---------------------------------
    //-----------------------------------------------------------------------------
    
	private BroadcastReceiver installThemeAPKReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				// The data string has the form package:<name>, and substring(8) drops the
				// eight-character package: prefix, so package:com.example.theme becomes
				// com.example.theme.
				String packagename = intent.getDataString().substring(8);
				// When this theme's package is installed, clearing its download path and
				// re-running setListener switches the buttons to apply and delete and re-attaches
				// the click listeners.
				if(themeEntity.getPackageName().equals(packagename)){
					ThemeLocalFragment.needReloadData = true;
					themeEntity.setDownloadPath(null);
					setListener();
				}
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				String packagename = intent.getDataString().substring(8);
				if(themeEntity.getPackageName().equals(packagename)){
					// Removal of this theme flags both list fragments to reload and closes the
					// detail screen.
					ThemeLocalFragment.needReloadData = true;
					ThemeNetFragment.needReloadData = true;
					finish();
				}
			}
		}
		
	};
	
	private void receiverInstallThemeAPK(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry a package: URI, so the filter needs this data scheme to match
        // them at all.
        filter.addDataScheme("package");
        registerReceiver(installThemeAPKReceiver, filter);
    }
}
