package com.melsarel.child.control;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 一键清理面板的开关：亮度、蓝牙、自动旋转
 */
public class CleanDialogControl {

	public static int getScreenBrightnessValue(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
	}

	/**
	 * 设置亮度，并让面板所在窗口立即生效
	 */
	public static void setScreenBrightnessValue(Dialog dialog, int value) {
		Settings.System.putInt(dialog.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.screenBrightness = value / 255f;
		dialog.getWindow().setAttributes(params);
	}

	public static boolean isAutoBrightnessMode(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static void setAutoBrightnessMode(Context context, boolean auto) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static boolean isBluetoothExists(Context context) {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	public static boolean isBluetoothOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static void setBluetoothState(Context context, boolean on) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return;
		}
		if (on) {
			adapter.enable();
		} else {
			adapter.disable();
		}
	}

	public static boolean getAccelerometerRotation(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	/**
	 * @param value 1 开启自动旋转，0 关闭
	 */
	public static void setAccelerometerRotation(Context context, int value) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, value);
	}
}
