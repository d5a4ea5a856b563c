package com.melsarel.child.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.child.activity.LauncherSelectGuideActivity;
import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.control.ScreenLockControl;
import com.melsarel.child.homekey.HomeKeyControl;
import com.melsarel.child.homekey.HomeWatcher;
import com.melsarel.child.receiver.ConnectivityChangeReceiver;
import com.melsarel.child.receiver.PhoneReceiver;
import com.melsarel.child.receiver.ScreenChangeReceiver;
import com.melsarel.child.receiver.ShutdownReceiver;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.strategy.LocationStrategy;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.Arrays;

/**
 * 孩子端守护服务：登记各类监听，执行时间策略与数据同步，并每秒检查前台界面，
 * 拦截锁屏时、设置、恢复出厂、任务管理、第三方市场等不允许打开的界面
 */
public class TxtwService extends Service {

	private static final String TAG = TxtwService.class.getSimpleName();

	/** 检查前台界面的间隔 */
	private static final int CHECK_INTERVAL = 1000;

	private static TxtwService mTxtwService;

	/** 家长验证密码后允许打开USB调试界面 */
	public static boolean isOpenUsb = false;

	/** 无桌面版从桌面菜单打开了设置，允许设置界面 */
	public static boolean notLauncherStartSeting = false;

	/** 服务是否已退出 */
	public static boolean txtwServiceIsExit = true;

	/**
	 * 机型黑名单变化时的监听
	 */
	public interface BlackModelListener {
		public void blackModelListener(Context context);
	}

	public BlackModelListener blackModelListener = new BlackModelListener() {
		@Override
		public void blackModelListener(Context context) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "机型黑名单：" + ChildConstantSharedPreference.getIsBlackModel(context), true);
			TimeStrategy.getInstance().executeTimePeriodStrategy(context);
		}
	};

	private ScreenChangeReceiver screenChangeReceiver;
	private HomeWatcher homeWatcher;
	private Handler handler = new Handler();

	private Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			if (!txtwServiceIsExit) {
				checkTopActivity();
				handler.postDelayed(this, CHECK_INTERVAL);
			}
		}
	};

	public static TxtwService getServiceInstance() {
		return mTxtwService;
	}

	public static void startService(Context context) {
		ChildCommonUtil.startTxtwService(context, TxtwService.class);
	}

	public static void stopService(Context context) {
		ChildCommonUtil.stopTxtwService(context, TxtwService.class);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mTxtwService = this;
		txtwServiceIsExit = false;
		screenChangeReceiver = new ScreenChangeReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenChangeReceiver, filter);
		ScreenChangeReceiver.addListener(ScreenLockControl.screenChangeListener);
		ConnectivityChangeReceiver.addConnectivityChangeListener(DeviceStatusControl.networkListener);
		ShutdownReceiver.addListener(DeviceStatusControl.listener);
		PhoneReceiver.addPhoneStateChangedListener(ScreenLockControl.onPhoneStateChangedListener);
		ScreenLockControl.registerBoradcastReceiver(this);
		ScreenLockControl.addScreenLockShowApp(this);
		homeWatcher = new HomeKeyControl().disableLongHomeKeyListener(this);
		handler.postDelayed(checkRunnable, CHECK_INTERVAL);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (ChildConstantSharedPreference.getUserIsLogin(this)) {
			TimeStrategy.getInstance().initCurrentStrategy(this);
			if (ChildConstantSharedPreference.getNeedExcuteSynch(this)) {
				ServiceDataSynchHelper.executeServiceDateSynch(this, false);
			} else {
				TimeStrategy.getInstance().executeTimePeriodStrategy(this);
			}
			LocationStrategy.getInstance(this).startLocationStrategy();
			checkDeskAndSetting();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		txtwServiceIsExit = true;
		handler.removeCallbacks(checkRunnable);
		unregisterReceiver(screenChangeReceiver);
		ScreenLockControl.unregisterBoradcastReceiver(this);
		homeWatcher.stopWatch();
		mTxtwService = null;
		super.onDestroy();
	}

	/**
	 * 有桌面的版本要求本应用为默认桌面，否则打开选择默认桌面的引导
	 */
	public void checkDeskAndSetting() {
		if (OemConstantSharedPreference.getHaveDeskSate(this) == 1 && !CustomMachineUtil.isCustomMachine(this)
				&& !ChildCommonUtil.checkHome(this)) {
			Intent intent = new Intent(this, LauncherSelectGuideActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * 检查前台界面，不允许时回到桌面
	 */
	private void checkTopActivity() {
		if (!ChildConstantSharedPreference.getUserIsLogin(this)) {
			return;
		}
		ComponentName top = ChildCommonUtil.getTopComponentName(this);
		if (top == null) {
			return;
		}
		String className = top.getClassName();
		String packageName = top.getPackageName();
		if (ChildCommonUtil.checkScreenlock(this, className)) {
			return;
		}
		boolean isSetting = Arrays.asList(ChildSystemInfo.SettingClassNames).contains(className);
		if (!isSetting && !getPackageName().equals(packageName)) {
			notLauncherStartSeting = false;
		}
		if (Arrays.asList(ChildSystemInfo.CrackClassNames).contains(className)
				|| Arrays.asList(ChildSystemInfo.SecretCodeClassName).contains(className)
				|| (isSetting && !notLauncherStartSeting)
				|| (Arrays.asList(ChildSystemInfo.UsbSwitchTest).contains(className) && !isOpenUsb)
				|| (CustomMachineUtil.isLwMachine(this) && Arrays.asList(ChildSystemInfo.DisableOpenLWMarket).contains(packageName))) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "拦截界面：" + className, true);
			ChildCommonUtil.interceptActivityGoToSelf(this);
		}
	}
}
