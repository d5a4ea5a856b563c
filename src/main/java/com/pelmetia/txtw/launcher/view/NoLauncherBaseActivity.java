/*
 * Starts the child-mode background work when the non-launcher entry screen is created, and points
 * the app's change listeners at this activity. onCreate starts services, prepares storage and
 * strategies, queues a status report, registers the soft-audit and disabled-package listeners,
 * starts loading apps and sets the fare-check callback, in that order. For one OEM type a
 * background thread posts a message to mHandler each second; the handler opens the parent download
 * guide once device admin is active and clears the flag that ends the thread. A three-argument
 * onKeyDown overload toggles a given view on Menu and leaves to the native desk on Back.
 */
package com.pelmetia.txtw.launcher.view;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.control.AllApplicationControl;
import com.melsarel.app.market.lib.data.listener.AppDisablePackageNameListener;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.UMengUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.activity.ParentDownloadGuideActivity;
import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.dao.SoftwareManageDao;
import com.melsarel.child.listener.SoftAuditListener;
import com.melsarel.child.service.BootService;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.strategy.PhoneScreenStrategy;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ForceUpdateUtil;
import com.melsarel.library.LibApplication;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.control.TxtwDeviceAdminControl;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.NotificationManagerUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.HashMap;

public class NoLauncherBaseActivity extends ChildBaseActivity {
	
	/**
	 * Static, so every instance shares one model. It serves both the startup load and each later
	 * disabled-package change callback.
	 */
	private static final LauncherModel sModel = new LauncherModel();
	
	private Context context;
	
	/**
	 * Set only for the GZRRT OEM type and null otherwise, which is why onDestroy checks it.
	 */
	private Thread mGuideThread;

    /**
     * 描述：初始化
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		if(CustomMachineUtil.isLwMachine(this)){ // 定制机型发送广播进入生效模式
			StartActivityUtil.sendBroadcast(context, "com.melsarel.library.receiver.lw_enable_mode");
		}
		// 启动BootService
		ChildCommonUtil.startTxtwService(this, BootService.class);
		// On this model onCreate blocks the calling thread for ten seconds right after BootService
		// is started, before the rest of startup runs.
		if(Models.isModel("SCH-I739")){
			try {
				Thread.sleep(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		
		//提前保存铃声
		PhoneScreenStrategy.getInstance().saveRingtone(this);
		
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(this);
		softwareManageDao.alterTableField();
		
		UMengUtil.loadUmeng(this);
		
		TxtwService.startService(this);
		
		PushService.startService(this);
		
		//缓存当前版本号
		ForceUpdateUtil.cacheCurrentVersion(this);
		
		TimeStrategy.getInstance().initCurrentStrategy(this);
		
		// Queues a status report built from entity type 0 and tagged with this screen's name.
		// PasswordDialog queues type 1 when exiting.
		DeviceStatusControl.addReportStatusTask(this, DeviceStatusControl.getDeviceStatusEntity(0), "NoLauncher");
		
		setListener();
		
		startLoaders();
		
		// Static callback, so whichever instance ran onCreate last receives it. It sends the child
		// to the desk and finishes that activity.
		FareCheckControl.gotoLauncherInterface = new FareCheckControl.GotoLauncherInterface() {
			
			@Override
			public void gotoLauncherInterface() {
				ChildCommonUtil.childGoToDesk(NoLauncherBaseActivity.this);
				NoLauncherBaseActivity.this.finish();
			}
			
		};
		
		if (OemConstantSharedPreference.getOemType(this).equals("GZRRT")) {
			// Only for this OEM type, polls once a second while the guide flag is set. Each pass
			// posts one message. The loop ends when mHandler clears the flag, or on interrupt. If
			// device admin never becomes active, it keeps running until the activity is destroyed.
			mGuideThread = new Thread() {
				public void run() {
					// 每秒检查一次是否需要显示家长下载引导
					while (ChildConstantSharedPreference.getParentDownloadGuideIsShow(NoLauncherBaseActivity.this)) {
						mHandler.sendEmptyMessageDelayed(0, 1000);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							return;
						}
					}
				};
			};
			mGuideThread.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mGuideThread != null) {
			// The interrupt wakes the thread from sleep, and the catch returns from run.
			mGuideThread.interrupt();
		}
		// Drops delayed messages the thread already posted, so none of them starts the guide after
		// the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Runs on the thread that created the activity. Each message re-reads the flag first, so
	 * messages handled after the flag is cleared do nothing.
	 */
	Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (ChildConstantSharedPreference.getParentDownloadGuideIsShow(NoLauncherBaseActivity.this)) {
				// While device admin is inactive the flag stays set, so the thread keeps posting
				// and later messages retry.
				if (new TxtwDeviceAdminControl().isAdminActive(NoLauncherBaseActivity.this)) {
					Intent intent = new Intent(NoLauncherBaseActivity.this, ParentDownloadGuideActivity.class);
					NoLauncherBaseActivity.this.startActivity(intent);
					ChildConstantSharedPreference.setParentDownloadGuideIsShow(NoLauncherBaseActivity.this, false);
				}
			}
		}
	};
	
	private void startLoaders() {
		// The returned map is discarded here. The same method also answers every later
		// disabled-package change callback.
		sModel.getDisablePackageNamesByDB(this);
		// 开始读取所有应用程序
		AllApplicationControl.getInstance().startReadingApplications(getApplicationContext());
	}
    
	/**
     * 描述：设置监听
     */
    private void setListener(){
    	//禁止程序listener
    	SoftAuditListener.removeAllListener();
    	// Each registry is emptied before adding, so after a re-create only this instance's
    	// listener is registered rather than a stack of stale ones.
    	SoftAuditListener.addListener(softAuditChangedListener);
    	
    	AppDisablePackageNameListener.removeAllListener();
    	AppDisablePackageNameListener.addListener(appDisablePackageNameListener);
    	
    }
    
    private AppDisablePackageNameListener.AppDisablePackageNameDataListener appDisablePackageNameListener = new AppDisablePackageNameListener.AppDisablePackageNameDataListener() {

		@Override
		public HashMap<String, Integer> onChanged() {
			// Returns a fresh map of disabled package names read from the database on each change.
			return sModel.getDisablePackageNamesByDB(NoLauncherBaseActivity.this);
		}
	};
    
    private SoftAuditListener.SoftAuditChangedListener softAuditChangedListener = new SoftAuditListener.SoftAuditChangedListener() {
		
		@Override
		public void onChanged(final ArrayList<ApplicationInfo> list) {
			// Only LW machines get a notification. On other devices the change is ignored here.
			if(CustomMachineUtil.isLwMachine(NoLauncherBaseActivity.this)){
				AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
					@Override
					public Void call() {
						return null;
					}
				}, new AsyncTaskEmulate.BackgroundCall<String>() {
					@Override
					public String call(AsyncTaskEmulate.IProgressListener listener) {
						// An empty string means no notification. It stays empty when list is null
						// or empty, or when every entry is null.
						String content = "";
						if (list != null && list.size() > 0) {
							SoftwareManageSysnch softwareManageSysnch = new SoftwareManageSysnch(context);
							for (int i = 0; i < list.size(); i++) {
								ApplicationInfo tempApp = list.get(i);
								if (tempApp != null) {
									ApplicationInfo app = softwareManageSysnch.getApplicationBySelection(
											"serviceId = " + DatabaseUtils.sqlEscapeString(String.valueOf(tempApp.serviceId)));
									// reviewStatus 1 counts as approved and any other value as
									// disapproved. Each non-null entry overwrites content, so only
									// the last one's text survives.
									if (tempApp.reviewStatus != 1) {
										content = String.format(context.getString(R.string.str_app_notification_disapproved_content), app.title);
									} else {
										content = String.format(context.getString(R.string.str_app_notification_approved_content), app.title);
									}
								}
							}
							// With two or more entries the per-app text is replaced by one generic
							// message. For example, a list of 3 yields the "more" string, while a
							// list of 1 approved app yields the approved text with its title.
							if (list.size() > 1) {
								content = context.getString(R.string.str_app_notification_more_content);
							}
						}
						return content;
					}
				}, new AsyncTaskEmulate.PostCall<String>() {
					@Override
					public void handle(String result) {
						// Runs after the background call. A non-empty result shows a notification
						// with id 0 whose tap opens DisableAppListActivity.
						if (!StringUtil.isEmpty(result)) {
							String ticker = context.getString(R.string.str_disableapp_alert_title);
							String title = context.getString(R.string.str_app_notification_ticker);
							
							// 弹出禁用应用通知
							Intent intent = new Intent(context, DisableAppListActivity.class);
							NotificationManagerUtil.showNotification(context, intent, 0, com.melsarel.message.R.drawable.tip_logo_small48, 
									ticker, title, result);
						}
					}
				}, null);
			}
		}
	};
    
    
    
    /*
	 * 屏蔽物理按键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, View view) {
		// Starts as true, so Menu and Back report the key as handled. Only other keys use the
		// framework's answer.
		boolean defaultHandle = true;
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			showSetView(view);
			defaultHandle = true;
		}else if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back exits the whole app and opens the device's native desk instead of closing just
			// this screen.
			LibApplication.getInstance().exit();
			ChildCommonUtil.startNativeDesk(this);
		}else{
			defaultHandle = super.onKeyDown(keyCode, event);
		}

		return defaultHandle;
	}
	
	public void showSetView(View view){
		// Toggles the view: anything not VISIBLE (INVISIBLE or GONE) becomes VISIBLE, and a
		// visible view becomes GONE. A null view is ignored.
		if(view != null && view.getVisibility() != View.VISIBLE){
			view.setVisibility(View.VISIBLE);	
		}else if(view != null){
			view.setVisibility(View.GONE);
		}
		
	}
	


	
}
