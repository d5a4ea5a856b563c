package com.pelmetia.txtw.launcher.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.provider.CalendarContract;
import android.provider.Settings;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.view.AboutTelephoneActivity;
import com.pelmetia.txtw.launcher.view.DisableAppListActivity;
import com.pelmetia.txtw.launcher.view.DownloadManagerActivity;
import com.lanveno.study.activity.EmulationExperiment;
import com.lanveno.study.activity.SynchronizationTeachFirstIn;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.child.control.TouchReadingControl;
import com.melsarel.child.control.WisdomClassroomControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.learn.resources.lib.LearnMainActivity;
import com.melsarel.learn.resources.lib.WinExamActivity;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.message.activity.MessageActivity;

/**
 * 桌面用的系统设置入口、亮度音量等开关, 以及预置应用(按名称识别)的图标和打开方式。
 */
public class CommonUtil {

	/** 预置应用打开的模块 */
	private static final int OPEN_MARKET = 0;
	private static final int OPEN_DOWNLOAD = 1;
	private static final int OPEN_NONE = 2;
	private static final int OPEN_MESSAGE = 3;
	private static final int OPEN_LIMIT_APP = 4;
	private static final int OPEN_LEARN = 5;
	private static final int OPEN_WISDOM = 6;
	private static final int OPEN_TOUCH_READING = 7;
	private static final int OPEN_WIN_EXAM = 8;
	private static final int OPEN_SYNC_TEACH = 9;
	private static final int OPEN_EXPERIMENT = 10;

	/**
	 * 预置应用: 名称, 图标, 是否收费(计费到期后不能打开), 打开的模块
	 */
	private static final int[][] PRE_APPS = {
		{ com.melsarel.library.R.string.str_app_market_widget, R.drawable.ic_widget_app_market, 0, OPEN_MARKET },
		{ R.string.str_download_manager, R.drawable.ic_download_manager, 0, OPEN_DOWNLOAD },
		{ com.melsarel.library.R.string.str_family_set, R.drawable.ic_family_set, 0, OPEN_NONE },
		{ R.string.str_message_center, R.drawable.img_message, 0, OPEN_MESSAGE },
		{ R.string.str_limit_application, R.drawable.ic_limit_application, 0, OPEN_LIMIT_APP },
		{ R.string.str_learning_bible, R.drawable.ic_learning_bible, 1, OPEN_LEARN },
		{ R.string.str_wisdom_teach, R.drawable.ic_wisdom_teach_logo, 1, OPEN_WISDOM },
		{ R.string.str_touch_reading, R.drawable.ic_touch_reading, 1, OPEN_TOUCH_READING },
		{ R.string.str_win_exam, R.drawable.ic_win_exam, 1, OPEN_WIN_EXAM },
		{ R.string.str_sync_teach, R.drawable.ic_sync_teach, 1, OPEN_SYNC_TEACH },
		{ R.string.str_emulation_experiment, R.drawable.ic_emulation_experiment, 1, OPEN_EXPERIMENT },
	};

	private static int[] findPreApp(Context context, String title) {
		if (title == null) {
			return null;
		}
		for (int[] app : PRE_APPS) {
			if (context.getString(app[0]).equals(title)) {
				return app;
			}
		}
		return null;
	}

	/**
	 * 预置应用的图标, 不是预置应用返回 null
	 */
	public static Drawable isPrefabricatedAppIcon(Context context, String title) {
		return isPrefabricatedAppIcon(context, title, null);
	}

	/**
	 * 预置应用的图标, 不是预置应用返回 defaultIcon
	 */
	public static Drawable isPrefabricatedAppIcon(Context context, String title, Drawable defaultIcon) {
		int[] app = findPreApp(context, title);
		return app != null ? context.getResources().getDrawable(app[1]) : defaultIcon;
	}

	/**
	 * 按名称打开预置应用; 不是预置应用返回 false。收费的模块在计费到期后提醒续费
	 */
	public static boolean startPreAppActivity(Activity act, String title) {
		int[] app = findPreApp(act, title);
		if (app == null) {
			return false;
		}
		if (app[2] == 1 && FareCheckControl.checkFareExpire(act)) {
			new ChildCommonUtil().showFareRemindDialog(act);
			return true;
		}
		Class<?> target;
		switch (app[3]) {
		case OPEN_MARKET:
			target = AppMarketMainActivity.class;
			break;
		case OPEN_DOWNLOAD:
			target = DownloadManagerActivity.class;
			break;
		case OPEN_MESSAGE:
			target = MessageActivity.class;
			break;
		case OPEN_LIMIT_APP:
			target = DisableAppListActivity.class;
			break;
		case OPEN_LEARN:
			target = LearnMainActivity.class;
			break;
		case OPEN_WIN_EXAM:
			target = WinExamActivity.class;
			break;
		case OPEN_SYNC_TEACH:
			target = SynchronizationTeachFirstIn.class;
			break;
		case OPEN_EXPERIMENT:
			target = EmulationExperiment.class;
			break;
		case OPEN_WISDOM:
			WisdomClassroomControl.startOrDownload(act);
			return true;
		case OPEN_TOUCH_READING:
			TouchReadingControl.startOrDownload(act);
			return true;
		default:
			return false;
		}
		act.startActivity(new Intent(act, target));
		return true;
	}

	/**
	 * 儿童桌面的预置文件夹(儿歌宝典、潜能开发...)
	 */
	public static boolean isChildPrefabricatedApp(Context context, String title) {
		return containsTitle(context, SystemInfo.ChildPrefabricatedResourcesIDArr, title);
	}

	/**
	 * 青少年桌面的预置项和工具文件夹
	 */
	public static boolean isTeenagerPrefabricatedApp(Context context, String title) {
		return containsTitle(context, SystemInfo.TeenagerPrefabricatedResourcesIDArr, title)
				|| context.getString(R.string.str_tool).equals(title);
	}

	private static boolean containsTitle(Context context, int[] ids, String title) {
		for (int id : ids) {
			if (context.getString(id).equals(title)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 人人通预置应用的包名(按名称), 未知返回 null
	 */
	public static String getRrtPreAppPackageName(Context context, String title) {
		if (context.getString(com.melsarel.child.R.string.str_learning_space).equals(title)) {
			return context.getString(com.melsarel.school.R.string.str_learning_space_packagename);
		}
		return null;
	}

	// ---------------------------------------------------------------- 系统设置

	private static void startSettings(Context context, String action) {
		Intent intent = new Intent(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Intent settings = new Intent(Settings.ACTION_SETTINGS);
			settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settings);
		}
	}

	public static void startActivityForWifiSetting(Context context) {
		startSettings(context, Settings.ACTION_WIFI_SETTINGS);
	}

	public static void startActivityForNetworkSetting(Context context) {
		startSettings(context, Settings.ACTION_WIRELESS_SETTINGS);
	}

	public static void startActivityForBluetoothSetting(Context context) {
		startSettings(context, Settings.ACTION_BLUETOOTH_SETTINGS);
	}

	public static void startActivityForSoundSetting(Context context) {
		startSettings(context, Settings.ACTION_SOUND_SETTINGS);
	}

	public static void startActivityForAlarmClockSetting(Context context) {
		ChildCommonUtil.startActivityForAlarmClockSetting(context);
	}

	public static void startActivityForLanguageAndKeyboardSetting(Context context) {
		startSettings(context, Settings.ACTION_LOCALE_SETTINGS);
	}

	public static void startActivityForScreenPwdLock(Context context) {
		startSettings(context, Settings.ACTION_SECURITY_SETTINGS);
	}

	public static void startActivityForSecuritySettings(Context context) {
		startSettings(context, Settings.ACTION_SECURITY_SETTINGS);
	}

	public static void startActivityForLocationSettings(Context context) {
		startSettings(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	public static void startActivityForAriplaneModeSettings(Context context) {
		startSettings(context, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
	}

	public static void startActivityForDisplaySettings(Context context) {
		startSettings(context, Settings.ACTION_DISPLAY_SETTINGS);
	}

	public static void startActivityForStorageSettings(Context context) {
		startSettings(context, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
	}

	public static void startActivityForApplicationSettings(Context context) {
		startSettings(context, Settings.ACTION_APPLICATION_SETTINGS);
	}

	public static void startActivityForDateSettings(Context context) {
		startSettings(context, Settings.ACTION_DATE_SETTINGS);
	}

	public static void startActivityForDevelopmentSettings(Context context) {
		startSettings(context, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
	}

	public static void startActivityForSetAssist(Context context) {
		startSettings(context, Settings.ACTION_ACCESSIBILITY_SETTINGS);
	}

	public static void startActivityForAboutPhone(Context context) {
		startSettings(context, Settings.ACTION_DEVICE_INFO_SETTINGS);
	}

	public static void startActivityForCallSetting(Context context) {
		startSettings(context, "android.telecom.action.SHOW_CALL_SETTINGS");
	}

	/**
	 * 本软件的关于页(设备号, 版本, 账号, 家长手机, 检查更新)
	 */
	public static void startActivityForAboutSoft(Context context) {
		Intent intent = new Intent(context, AboutTelephoneActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startActivityForCalendar(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, CalendarContract.CONTENT_URI.buildUpon().appendPath("time").build());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			startSettings(context, Settings.ACTION_DATE_SETTINGS);
		}
	}

	/**
	 * 选择铃声, 结果回到 requestCode
	 */
	public static void startActivityForRingtoneSetting(Activity activity, int requestCode) {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
				RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 恢复出厂设置的界面
	 */
	public static void startNewMasterClear(Activity activity) {
		startSettings(activity, Settings.ACTION_PRIVACY_SETTINGS);
	}

	/**
	 * 海信机型的系统设置
	 */
	public static void startHisActivity(Activity activity) {
		startSettings(activity, Settings.ACTION_SETTINGS);
	}

	/**
	 * 中兴等机型: 开发者选项(USB 调试)
	 */
	public static void startZteActivity(Activity activity) {
		startSettings(activity, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
	}

	// ---------------------------------------------------------------- 亮度、声音、开关

	public static int getScreenBrightnessValue(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
	}

	public static void setScreenBrightnessValue(Context context, int value) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
	}

	public static boolean isAutoBrightnessMode(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static void setAutoBrightnessMode(Context context, boolean auto) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void setRingerMode(Context context, int ringerMode) {
		ChildCommonUtil.setRingerMode(context, ringerMode);
	}

	public static void setStreamVolume(Context context, int streamType, int index, int flags) {
		ChildCommonUtil.setStreamVolume(context, streamType, index, flags);
	}

	public static int getCurrentRingerVolume(Context context) {
		return ChildCommonUtil.getCurrentRingerVolume(context);
	}

	public static int getCurrentMultiMediaVolume(Context context) {
		return ChildCommonUtil.getCurrentMultiMediaVolume(context);
	}

	public static int getRingerMaxVolume(Context context) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_RING);
	}

	public static int getMultiMediaMaxVolume(Context context) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * GPS 开为 1, 关为 0
	 */
	public static int getGpsStatus(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
	}

	/**
	 * 普通应用不能直接开关 GPS, 打开位置设置
	 */
	public static void openGps(Context context) {
		startActivityForLocationSettings(context);
	}

	public static boolean isSyncAutomatically() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	public static void setSyncAutomatically(Context context, boolean sync) {
		ContentResolver.setMasterSyncAutomatically(sync);
	}

	public static boolean isBluetoothExists(Context context) {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	public static boolean isAvailableBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * 电量百分比
	 */
	public static int getBatteryPercent(Context context) {
		Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) {
			return 0;
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		return scale > 0 ? level * 100 / scale : 0;
	}
}
