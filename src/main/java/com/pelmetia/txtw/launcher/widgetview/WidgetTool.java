package com.pelmetia.txtw.launcher.widgetview;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmetia.txtw.activity.Launcher;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.melsarel.launcher.theme.ThemeManager;

/**
 * 快捷开关小部件: WLAN、移动网络、铃声、亮度、蓝牙, 以及打开更多设置的对话框。
 * drawables 按 WidgetQuickSettingDialog 中开关的位置存放各开关当前的图标。
 */
public class WidgetTool extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

	/** 0 WLAN, 1 移动网络, 2 铃声, 3 亮度, 4 电量, 5 GPS, 6 同步, 7 蓝牙 */
	public static Drawable[] drawables = new Drawable[8];

	/** 亮度的档位: 自动, 低, 中, 高 */
	private static final int[] BRIGHTNESS_LEVELS = { 30, 102, 255 };

	public ImageView toggleWifi;
	public ImageView toggleMobileNetwork;
	public ImageView toggleRingtone;
	public ImageView toggleBrightness;
	public ImageView toggleBluetooth;
	private ImageView toggleMore;
	private Context mContext;

	public WidgetTool(Context context) {
		super(context);
		mContext = context;
	}

	public WidgetTool(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		toggleWifi = (ImageView) findViewById(R.id.toggle_wifi);
		toggleMobileNetwork = (ImageView) findViewById(R.id.toggle_mobile_network);
		toggleRingtone = (ImageView) findViewById(R.id.toggle_ringtone);
		toggleBrightness = (ImageView) findViewById(R.id.toggle_brightness);
		toggleBluetooth = (ImageView) findViewById(R.id.toggle_bluetooth);
		toggleMore = (ImageView) findViewById(R.id.toggle_more);
		for (View v : new View[] { toggleWifi, toggleMobileNetwork, toggleRingtone, toggleBrightness, toggleBluetooth, toggleMore }) {
			v.setOnClickListener(this);
			v.setOnLongClickListener(this);
		}
		if (!CommonUtil.isBluetoothExists(mContext)) {
			toggleBluetooth.setVisibility(GONE);
		}
		toggleMore.setImageDrawable(getDrawable(com.melsarel.child.R.drawable.ic_appwidget_settings_more));
		drawables[4] = getDrawable(com.melsarel.child.R.drawable.ic_appwidget_settings_battery_on_normal);
		updateWifi(wifiManager().isWifiEnabled());
		updateMobileNetwork();
		setVolMode(((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		setBrightness(CommonUtil.getScreenBrightnessValue(mContext), CommonUtil.isAutoBrightnessMode(mContext), false);
		updateBluetooth(CommonUtil.isAvailableBluetooth());
	}

	private Drawable getDrawable(int id) {
		return ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, id);
	}

	private WifiManager wifiManager() {
		return (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private void setToggle(int index, ImageView view, int drawableId) {
		drawables[index] = getDrawable(drawableId);
		view.setImageDrawable(drawables[index]);
	}

	private void updateWifi(boolean on) {
		setToggle(0, toggleWifi, on ? com.melsarel.child.R.drawable.ic_appwidget_settings_wifi_on_normal
				: com.melsarel.child.R.drawable.ic_appwidget_settings_wifi_off_normal);
	}

	private void updateMobileNetwork() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = cm.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE);
		boolean on = info != null && info.isConnected();
		setToggle(1, toggleMobileNetwork, on ? com.melsarel.child.R.drawable.ic_appwidget_settings_data_on_normal
				: com.melsarel.child.R.drawable.ic_appwidget_settings_data_off_normal);
	}

	private void updateBluetooth(boolean on) {
		setToggle(7, toggleBluetooth, on ? com.melsarel.child.R.drawable.ic_appwidget_settings_bouthteeth_on_normal
				: com.melsarel.child.R.drawable.ic_appwidget_settings_bouthteeth_off_normal);
	}

	/**
	 * 铃声模式改变后更新图标
	 */
	public void setVolMode(int ringerMode) {
		int id;
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			id = com.melsarel.child.R.drawable.ic_appwidget_settings_sound_ring_on_normal;
		} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			id = com.melsarel.child.R.drawable.ic_appwidget_settings_sound_vibrate_on_normal;
		} else {
			id = com.melsarel.child.R.drawable.ic_appwidget_settings_sound_silent_normal;
		}
		setToggle(2, toggleRingtone, id);
	}

	/**
	 * 亮度改变后更新图标; save 为 true 时写入系统设置
	 */
	public void setBrightness(int value, boolean auto, boolean save) {
		if (save) {
			CommonUtil.setAutoBrightnessMode(mContext, auto);
			if (!auto) {
				CommonUtil.setScreenBrightnessValue(mContext, value);
			}
		}
		int id;
		if (auto) {
			id = com.melsarel.child.R.drawable.ic_appwidget_settings_brightness_auto_normal;
		} else if (value <= BRIGHTNESS_LEVELS[0]) {
			id = com.melsarel.child.R.drawable.ic_appwidget_settings_brightness_off_normal;
		} else if (value < BRIGHTNESS_LEVELS[2]) {
			id = com.melsarel.child.R.drawable.ic_appwidget_settings_brightness_mid_normal;
		} else {
			id = com.melsarel.child.R.drawable.ic_appwidget_settings_brightness_on_normal;
		}
		setToggle(3, toggleBrightness, id);
	}

	/**
	 * 依次切换: 自动 -> 低 -> 中 -> 高 -> 自动
	 */
	private void toggleBrightness() {
		if (CommonUtil.isAutoBrightnessMode(mContext)) {
			setBrightness(BRIGHTNESS_LEVELS[0], false, true);
			return;
		}
		int value = CommonUtil.getScreenBrightnessValue(mContext);
		for (int level : BRIGHTNESS_LEVELS) {
			if (value < level) {
				setBrightness(level, false, true);
				return;
			}
		}
		setBrightness(value, true, true);
	}

	/**
	 * 依次切换: 响铃 -> 振动 -> 静音 -> 响铃
	 */
	private void toggleRingtone() {
		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int mode = am.getRingerMode();
		int next = mode == AudioManager.RINGER_MODE_NORMAL ? AudioManager.RINGER_MODE_VIBRATE
				: mode == AudioManager.RINGER_MODE_VIBRATE ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL;
		CommonUtil.setRingerMode(mContext, next);
		setVolMode(next);
	}

	@Override
	public void onClick(View v) {
		if (v == toggleWifi) {
			boolean on = !wifiManager().isWifiEnabled();
			wifiManager().setWifiEnabled(on);
			updateWifi(on);
		} else if (v == toggleMobileNetwork) {
			// 普通应用不能直接开关移动数据, 打开网络设置
			CommonUtil.startActivityForNetworkSetting(mContext);
		} else if (v == toggleRingtone) {
			toggleRingtone();
		} else if (v == toggleBrightness) {
			toggleBrightness();
		} else if (v == toggleBluetooth) {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				boolean on = !adapter.isEnabled();
				if (on) {
					adapter.enable();
				} else {
					adapter.disable();
				}
				updateBluetooth(on);
			}
		} else if (v == toggleMore) {
			new WidgetQuickSettingDialog(mContext, this).show();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (mContext instanceof Launcher) {
			return ((Launcher) mContext).onLongClick(this);
		}
		return false;
	}
}
