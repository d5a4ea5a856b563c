/*
 * Shows a floating alert dialog with memory use as a donut chart, plus quick toggles for Wi-Fi,
 * mobile data, brightness, Bluetooth and auto-rotation. The constructor builds the view and reads
 * every toggle's current system state into its icon. It also registers a broadcast receiver and
 * settings observers, and starts polling the foreground activity. Clicks change a setting and
 * refresh its icon, either at once or through delayed handler messages; receiver and observer
 * callbacks keep the icons in step with outside changes. A clean run animates the chart down and
 * back up through chained handler messages, guarded by the shared cleaning flag, and dismissing
 * undoes every registration and drops queued messages.
 */
package com.melsarel.child.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.control.CleanDialogControl;
import com.melsarel.child.control.CleanMemoryControl;
import com.melsarel.child.entity.CleanMemoryEntity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.view.DonutProgress;

public class CleanDialogActivity extends Dialog{
	/**
	 * Message codes for the handler; each one is dispatched in handleMessage and removed in
	 * clearHandlerMessage when the dialog is dismissed.
	 */
	private final int WHAT_SHOW_BLUEBOOTH = 1;
	private final int WHAT_SHOW_DATA_FLOW = 2;
	private final int WHAT_DROP_PROGRESS = 3;
	private final int WHAT_RISE_PROGRESS = 4;
	private final int WHAT_CHECK_ACTIVITY = 5;
	
	
	/**
	 * Matched as a plain action string, together with CONNECTIVITY_ACTION, to trigger a delayed
	 * refresh of the mobile-data icon.
	 */
	private final String ACTION_DATA_CHANGE = "android.intent.action.ANY_DATA_STATE";
	/**
	 * Values passed to setAccelerometerRotation to turn auto-rotation on or off.
	 */
	private final int ROTATION_OPEN = 1;
	public static final int ROTATION_CLOSE = 0;
	/**
	 * Brightness levels on the 0..255 scale: 30 or below counts as low, 102 is the middle level
	 * written when stepping up, and 255 is the high level.
	 */
	private final int MINIMUM_BACKLIGHT = 30;
	private final int MIDMUM_BACKLIGHT = 102;
	private final int MAXIMUM_BACKLIGHT = 255;
	
	/**
	 * True from the start of a clean until the rise animation finishes; while it is set, extra
	 * clean clicks do nothing and memory refreshes from broadcasts are skipped, so they cannot
	 * fight the animation.
	 */
	private boolean cleaning;
	private Context mContext;

	private TextView tvUsed;
	private TextView tvAvailable;
	private ImageButton ibtnSetting;
	private ImageButton ibtnClose;
	private Button btnClean;
	private DonutProgress mDonutProgress;

	private ImageButton ibtnWifi;
	private ImageButton ibtnDataFlow;
	private ImageButton ibtnBrightness;
	private ImageButton ibtnBluetooth;
	private ImageButton ibtnAutoRotate;

	private long currentUsedMemory; // 清理后已使用的内存数，进度条回升到此值为止
	private long cleanMemory; // 清理后，清理了的内存数
	
	/**
	 * The first non-empty foreground activity name seen by checkTopActivity; later readings are
	 * compared against it.
	 */
	private String preTopActivity;

	/**
	 * One handler for every button, dispatched by view id; the settings and close buttons both end
	 * in dismiss, which runs onDismissListener's cleanup.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_setting) {
				// 跳转到首页设置
				ChildCommonUtil.startLauncherSettingsActivity(mContext);
				dismiss();

			} else if (v.getId() == R.id.img_close) {
				dismiss();

			} else if (v.getId() == R.id.btn_clean) {
				startCleanMemory();

			} else if (v.getId() == R.id.ibtn_wifi) {
				switchWifi();

			} else if (v.getId() == R.id.ibtn_data_flow) {
				switchDataFlow();

			} else if (v.getId() == R.id.ibtn_brightness) {
				switchBrightness();

			} else if (v.getId() == R.id.ibtn_bluetooth) {
				switchBluetooth();

			} else if (v.getId() == R.id.ibtn_auto_rotate) {
				switchRotation();
			}
		}
	};
	
	// 弹框消失后的监听
	private OnDismissListener onDismissListener = new OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// 销毁广播
			unregisterBroadcast();
			// 清除handler中所有message
			clearHandlerMessage();
		}
	};

	/**
	 * Delayed messages drive the progress animation in 15 ms steps and re-read Bluetooth and
	 * mobile-data state one second after a change, when the new state can be read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_SHOW_BLUEBOOTH) {
				switchBluetoothUI();
				
			} else if (msg.what == WHAT_SHOW_DATA_FLOW) {
				switchDataFlowUI();
				
            } else if (msg.what == WHAT_DROP_PROGRESS) {
            	animationDropProgress(msg.arg1);
            	
            } else if (msg.what == WHAT_RISE_PROGRESS) {
            	if (msg.arg2 == 0) {
            		animationRiseProgress(msg.arg1);
            	} else if (msg.arg2 == 1) {
            		animationRiseProgress(msg.arg1);
            	}
            } else if (msg.what == WHAT_CHECK_ACTIVITY) {
            	checkTopActivity();
            }
		};
	};

	/**
	 * Bluetooth and data changes are re-read after a 1000 ms delay, while Wi-Fi state is read at
	 * once; the clean-complete broadcast carries a CleanMemoryEntity under "used_memory".
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
				handler.sendEmptyMessageDelayed(
						WHAT_SHOW_BLUEBOOTH, 1000);

			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				switchWifiUI();

			} else if (ACTION_DATA_CHANGE.equals(intent.getAction())
					|| ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				handler.sendEmptyMessageDelayed(WHAT_SHOW_DATA_FLOW, 1000);
				
			} else if ("com.pelmetia.txtw.clean.complete".equals(intent.getAction())) {
				refreshMemory(context, (CleanMemoryEntity)intent
						.getSerializableExtra("used_memory"));
			}
		}
	};

	/**
	 * The width is nine tenths of the screen, with integer division done first: 1080 px gives
	 * 1080/10*9 = 972, and 1085 px also gives 972. setView must bind the fields before setValue
	 * and setListener use them.
	 */
	public CleanDialogActivity(Context context) {
		super(context, R.style.transparentDialogTheme);
		mContext = context;
		setCanceledOnTouchOutside(true);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.clean_dialog, null);
		int width = ScreenUtil.getScreenWidth(getContext()) / 10 * 9;
		setContentView(view, new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setView(view);
		setValue();
		setListener();
	}

	/**
	 * 方法描述：显示清理内存的弹框<br>
	 */
	public static void startActivity(Context context) {
		CleanDialogActivity wcd = new CleanDialogActivity(context);
		//获取弹框
		Window window = wcd.getWindow();
		// The window type is set before show() so the window is created as a system alert rather
		// than as an ordinary dialog.
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		wcd.show();
	}

	/**
	 * 方法描述：初始化控件<br>
	 */
	private void setView(View view) {
		ibtnSetting = (ImageButton) view.findViewById(R.id.img_setting);
		ibtnClose = (ImageButton) view.findViewById(R.id.img_close);
		mDonutProgress = (DonutProgress) view.findViewById(R.id.progress);
		tvUsed = (TextView) view.findViewById(R.id.tv_used);
		tvAvailable = (TextView) view.findViewById(R.id.tv_available);
		btnClean = (Button) view.findViewById(R.id.btn_clean);

		ibtnWifi = (ImageButton) view.findViewById(R.id.ibtn_wifi);
		ibtnDataFlow = (ImageButton) view.findViewById(R.id.ibtn_data_flow);
		ibtnBrightness = (ImageButton) view.findViewById(R.id.ibtn_brightness);
		ibtnBluetooth = (ImageButton) view.findViewById(R.id.ibtn_bluetooth);
		ibtnAutoRotate = (ImageButton) view.findViewById(R.id.ibtn_auto_rotate);
	}

	/**
	 * 方法描述：监控内存赋值<br>
	 */
	private void setValue() {
		// 获取当前总共使用内存信息
		getCurrentMemory(mContext);
		switchWifiUI();
		switchDataFlowUI();
		switchBluetoothUI();
		getBrightness();
		// Also registers the brightness and rotation observers, so outside changes update the
		// icons from here on; checkTopActivityDelayed then starts the 500 ms polling loop.
		registerBroadcast();
		switchRotationUI();
		checkTopActivityDelayed();
	}

	private void setListener() {
		ibtnSetting.setOnClickListener(listener);
		ibtnClose.setOnClickListener(listener);
		btnClean.setOnClickListener(listener);

		ibtnWifi.setOnClickListener(listener);
		ibtnDataFlow.setOnClickListener(listener);
		ibtnBrightness.setOnClickListener(listener);
		ibtnBluetooth.setOnClickListener(listener);
		ibtnAutoRotate.setOnClickListener(listener);
		
		// The dismiss listener undoes the registrations made in setValue.
		this.setOnDismissListener(onDismissListener);
	}
	
	/**
	 * 方法描述：清理内存开始<br>
	 */
	private synchronized void startCleanMemory() {
		// The synchronized method plus the flag make repeated taps during a run do nothing. The
		// first drop step runs at once, before cleaning; the later steps arrive through the
		// handler after cleanMemory has stored the freed amount and the new used value, which the
		// rise phase reads as its target.
		if (!cleaning) {
			cleaning = true;
			// 获取当前使用的内存用来抹平
			animationDropProgress((int) CleanMemoryControl.getUsedMemory(mContext));
			CleanMemoryEntity entity = CleanMemoryControl.cleanMemory(mContext);
			cleanMemory = entity.getCleanMemory();
			currentUsedMemory = entity.getUsedMemory();
		}
	}
	
	/**
	 * 方法描述：进度条往下减少至10以下<br>
	 */
	private void animationDropProgress(int memory) {
		// Only the chart moves during the animation (changeAvailable is false). Stepping down by
		// 10 every 15 ms, a start of 45 shows 45, 35, 25 and 15; the next value, 5, is not above
		// 10, so animationRiseProgress(5) takes over.
		refreshUsedMemory(mContext, memory, false);
		int currentProgress = memory - 10;
		Message msg = handler.obtainMessage(WHAT_DROP_PROGRESS, currentProgress, 0);
		if (currentProgress > 10) {
			handler.sendMessageDelayed(msg, 15);
		} else {
			// 当减到10以下后立马往上冲
			animationRiseProgress(currentProgress);
		}
	}

	/**
	 * 方法描述：进度条从低处重新上升<br>
	 */
	private synchronized void animationRiseProgress(int memory) {
		// Climbs by 10 per 15 ms until reaching currentUsedMemory. With a target of 32 and a start
		// of 5, it shows 15 and 25; 35 is not below 32, so the exact target 32 is shown with its
		// text labels, cleaning is cleared and a toast reports the result.
		int currentProgress = memory + 10;
		if (currentProgress < currentUsedMemory) {
			refreshUsedMemory(mContext, currentProgress, false);
			Message msg = handler.obtainMessage(WHAT_RISE_PROGRESS,
					currentProgress, 0);
			handler.sendMessageDelayed(msg, 15);
		} else {
			cleaning = false;
			refreshUsedMemory(mContext, currentUsedMemory, true);

			if (cleanMemory > 0) { // 这里判断如果大于0才提示
				// 清理完成后给出提示
				ToastUtil.ToastLengthShort(mContext, mContext.getString(
						R.string.widget_clean_toast_clean_successful,
						mContext.getString(R.string.application_name),
						cleanMemory));
			} else {
				// Shown when the amount freed is zero or less.
				ToastUtil.ToastLengthShort(mContext, mContext
						.getString(R.string.widget_clean_toast_clean_fail));
			}
		}
	}

	/**
	 * 方法描述：切换wifi显示的图标
	 */
	private void switchWifiUI() {
		boolean current = NetWorkUtil.getWifiEnabled(mContext);
		if (current) {
			ibtnWifi.setImageResource(R.drawable.wifi_open);
		} else {
			ibtnWifi.setImageResource(R.drawable.wifi_close);
		}
	}

	/**
	 * 描述：点击按钮切换wifi
	 */
	private void switchWifi() {
		// Writes the opposite of the current Wi-Fi state and refreshes the icon right away; the
		// WIFI_STATE_CHANGED receiver refreshes it again when the system reports the change.
		boolean current = NetWorkUtil.getWifiEnabled(mContext);
		NetWorkUtil.setWifiNetState(mContext, !current);
		switchWifiUI();
	}
	
	/**
	 * 方法描述：切换移动网络开关的显示状态
	 */
	private void switchDataFlowUI() {
		boolean dataFlow = NetWorkUtil.getMobileDataEnabled(mContext);
		if (dataFlow) {
			ibtnDataFlow.setImageResource(R.drawable.data_flow_open);
		} else {
			ibtnDataFlow.setImageResource(R.drawable.data_flow_close);
		}
	}

	/**
	 * 描述：系统切换移动网络  <br>
	 */
	private void switchDataFlow() {
		boolean dataFlow = NetWorkUtil.getMobileDataEnabled(mContext);
		NetWorkUtil.setMobileNetworkState(mContext, !dataFlow);
		// 系统调接口需要耗时
		handler.sendEmptyMessageDelayed(WHAT_SHOW_DATA_FLOW, 1000);
	}

	/**
	 * 方法描述：切换蓝牙显示的UI 
	 */
	private void switchBluetoothUI() {
		// Without Bluetooth hardware, the icon keeps whatever image the layout gives it.
		if (CleanDialogControl.isBluetoothExists(mContext)) {
			boolean current = CleanDialogControl.isBluetoothOn();
			if (current) {
				ibtnBluetooth.setImageResource(R.drawable.bluetooth_open);
			} else {
				ibtnBluetooth.setImageResource(R.drawable.bluetooth_close);
			}
		}
	}

	/**
	 * 描述：手动切换蓝牙 <br>
	 */
	private void switchBluetooth() {
		if (CleanDialogControl.isBluetoothExists(mContext)) {
			boolean current = CleanDialogControl.isBluetoothOn();
			CleanDialogControl.setBluetoothState(mContext, !current);
			// The icon is refreshed after one second, and again by the receiver's own delayed
			// message when ACTION_STATE_CHANGED arrives.
			handler.sendEmptyMessageDelayed(WHAT_SHOW_BLUEBOOTH, 1000);
		} else {
			ToastUtil.ToastLengthShort(mContext, 
					mContext.getString(R.string.str_bluetooth_not_exists_hint));
		}
	}
	
	/**
	 * 方法描述：获取当前使用内存<br>
	 */
	private void getCurrentMemory(Context context) {
		// Reads used memory, broadcasts it and shows it with both labels; called once from
		// setValue, and skipped while a clean is running.
		if (!cleaning) {
			// 获取当前占用内存信息
			long usedMemory = CleanMemoryControl.getUsedMemory(context);
			// 立即发送当前内存信息广播
			CleanMemoryControl.sendMemoryBroadcase(mContext, usedMemory);
			refreshUsedMemory(context, usedMemory, true);
		}
	}
	
	/**
	 * 方法描述： 刷新当前内存数据
	 *
	 * @param entity
	 */
	private void refreshMemory(Context context, CleanMemoryEntity entity) {
		// The entity comes from the clean-complete broadcast; it is ignored during a clean so the
		// animation keeps control of the chart.
		if (!cleaning) {
			refreshUsedMemory(context, entity.getUsedMemory(), true);
		}
	}
	
	/**
	 * 方法描述：刷新内存数据（包括图表）<br>
	 */
	private void refreshUsedMemory(Context context, long memory, 
			boolean changeAvailable) {
		// The labels change only when changeAvailable is true, with available computed as total
		// minus memory. The percent uses long arithmetic and is truncated: 1500 of 4000 gives
		// 150000/4000 = 37.
		if (changeAvailable) {
			tvUsed.setText(mContext.getString(R.string.str_used_memory, String
					.valueOf(memory)));
			tvAvailable.setText(mContext.getString(R.string.str_available_memory,
					(CleanMemoryControl.getTotalMemory(mContext) - memory)));
		}
		// 获取实际百分比
		int percent = (int) ((100 * memory) / CleanMemoryControl
				.getTotalMemory(mContext));
		mDonutProgress.setProgress(percent);
	}

	/**
	 * 方法描述：监控内容改变<br>
	 */
	private class BrightnessObserver extends ContentObserver {
		/**
		 * Callbacks are posted to a new Handler on the constructing thread's looper. Both
		 * brightness observers, one for the value and one for the mode, just re-read the settings
		 * and redraw the icon.
		 */
		public BrightnessObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			getBrightness();
		}
	}
	
	private class RotationObserver extends ContentObserver {
		public RotationObserver() {
			// Callbacks are delivered through the dialog's own handler before the rotation icon is
			// redrawn.
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			switchRotationUI();
		}
	}

	/**
	 * 方法描述：0.5秒后检查上一个应用是否有切换<br>
	 */
	private void checkTopActivityDelayed() {
		// Reschedules itself every 500 ms through WHAT_CHECK_ACTIVITY until dismiss removes that
		// message.
		handler.sendEmptyMessageDelayed(WHAT_CHECK_ACTIVITY, 500);
	}
	
	/**
	 * An empty reading just retries. The first non-empty name is stored; the same name keeps
	 * polling, and a different one dismisses the dialog. For example, polls of "A", then "A", then
	 * "B" record A, keep waiting, then dismiss.
	 */
	private void checkTopActivity() {
		String strTopActivity = ChildCommonUtil.getTopActivity(mContext);
    	if (StringUtil.isEmpty(strTopActivity)) {
    		checkTopActivityDelayed();
    	} else {
    		if (StringUtil.isEmpty(preTopActivity)) {
    			preTopActivity = strTopActivity;
    			checkTopActivityDelayed();
    		} else {
    			if (!preTopActivity.equals(strTopActivity)) {
    				dismiss();
    			} else {
    				checkTopActivityDelayed();
    			}
    		}
    	}
	}
	
	/**
	 * 方法描述：清除所有未消费的消息<br>
	 */
	private void clearHandlerMessage(){
		// Removing all five codes stops the animation and polling loops, so no queued step touches
		// the views after dismiss.
		if(handler.hasMessages(WHAT_SHOW_BLUEBOOTH)) {
			handler.removeMessages(WHAT_SHOW_BLUEBOOTH);
			
		}
		
		if (handler.hasMessages(WHAT_SHOW_DATA_FLOW)) {
			handler.removeMessages(WHAT_SHOW_DATA_FLOW);
			
		}
		
		if (handler.hasMessages(WHAT_DROP_PROGRESS)) {
			handler.removeMessages(WHAT_DROP_PROGRESS);
			
		}
		
		if (handler.hasMessages(WHAT_RISE_PROGRESS)) {
			handler.removeMessages(WHAT_RISE_PROGRESS);
			
		}
		
		if (handler.hasMessages(WHAT_CHECK_ACTIVITY)) {
			handler.removeMessages(WHAT_CHECK_ACTIVITY);
		}
	}
	
	/**
	 * 方法描述：注册监听广播<br>
	 */
	private void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(ACTION_DATA_CHANGE);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		//监听执行后台清理完成后发送的广播
		intentFilter.addAction("com.pelmetia.txtw.clean.complete");
		
		// Observers are registered before the receiver; unregisterBroadcast removes all three.
		registerBrightnessContentObserver();
		registerRotationObserver();
		mContext.registerReceiver(receiver, intentFilter);
	}
	private void registerBrightnessContentObserver() {
		// Two observers, one per settings key, kept in separate fields so each can be
		// unregistered.
		brightnessValue = new BrightnessObserver();
		brightnessMode = new BrightnessObserver();
		Uri brightnessValueUri = android.provider.Settings.System
				.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS);
		Uri brightnessModeUri = android.provider.Settings.System
				.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
		mContext.getContentResolver().registerContentObserver(brightnessValueUri, false,
				brightnessValue);
		mContext.getContentResolver().registerContentObserver(brightnessModeUri, false,
				brightnessMode);
	}

	private void registerRotationObserver() {
		rotationValue = new RotationObserver();
		Uri uri = android.provider.Settings.System.getUriFor(
				android.provider.Settings.System.ACCELEROMETER_ROTATION);
		mContext.getContentResolver().registerContentObserver(uri, false, rotationValue);
	}

	/**
	 * 方法描述：反注册广播<br>
	 */
	private void unregisterBroadcast() {
		unRegisterBrightnessContentObserver();
		unregisterRotationObserver();
		mContext.unregisterReceiver(receiver);
	}

	/**
	 * Assigned during registration; the null checks in the unregister methods cover the case where
	 * registration never happened.
	 */
	private ContentObserver brightnessValue;
	private BrightnessObserver brightnessMode;
	private ContentObserver rotationValue;

	/* 反注册监听亮度的观察者 */
	public void unRegisterBrightnessContentObserver() {
		if (brightnessValue != null) {
			mContext.getContentResolver()
					.unregisterContentObserver(brightnessValue);
		}
		if (brightnessMode != null) {
			mContext.getContentResolver()
					.unregisterContentObserver(brightnessMode);
		}
	}

	/** 反注册监听旋转屏幕的观察者 */
	private void unregisterRotationObserver() {
		if (rotationValue != null) {
			mContext.getContentResolver().unregisterContentObserver(
					rotationValue);
		}
	}

	/** 设置亮度显示 */
	private void getBrightness() {
		// Errors while reading brightness settings are printed and leave the icon unchanged
		// instead of propagating out of the observer callback.
		try {
			int nowBrightnessValue = CleanDialogControl
					.getScreenBrightnessValue(mContext);
			boolean automicBrightness = CleanDialogControl
					.isAutoBrightnessMode(mContext);
			switchBrightnessUI(nowBrightnessValue, automicBrightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 切换亮度UI */
	private void switchBrightnessUI(int nowBrightnesss, boolean isAutoBrightness) {
		if (isAutoBrightness) {
			// 自动模式
			ibtnBrightness.setImageResource(R.drawable.brightness_auto);
		} else {
			// In manual mode, 30 or less shows low, 31 to 254 shows middle, and exactly 255 shows
			// high.
			if (nowBrightnesss <= MINIMUM_BACKLIGHT) {
				// 低
				ibtnBrightness.setImageResource(R.drawable.brightness_low);
			} else if (nowBrightnesss > MINIMUM_BACKLIGHT
					&& nowBrightnesss < MAXIMUM_BACKLIGHT) {
				// 中
				ibtnBrightness.setImageResource(R.drawable.brightness_middle);
			} else if (nowBrightnesss <= MAXIMUM_BACKLIGHT) {
				// 高
				ibtnBrightness.setImageResource(R.drawable.brightness_high);
			}
		}
	}

	/** 切换亮度设置 (按"低->中->高->自动"规则循环) */
	private void switchBrightness() {
		// 当前的亮度
		int nowBrightnesss = CleanDialogControl.getScreenBrightnessValue(mContext);
		// 当前是否是自动调整模式
		boolean isAutoBrightness = CleanDialogControl.isAutoBrightnessMode(mContext);
		// Cycles auto to low (30), 30 or less to middle (102), 31 to 102 to high (255), and 103 to
		// 255 to auto. The icon is set before the write. Auto mode is written every time, and
		// false except on the step to auto; the brightness value is written only in manual mode.
		int currentBrightness = MINIMUM_BACKLIGHT;
		boolean autoBrightness = false;
		if (isAutoBrightness) {
			// 当前自动模式
			// 低模式
			currentBrightness = MINIMUM_BACKLIGHT;
			ibtnBrightness.setImageResource(R.drawable.brightness_low);
		} else {
			if (nowBrightnesss <= MINIMUM_BACKLIGHT) {
				// 当前低模式，切换成中模式
				currentBrightness = MIDMUM_BACKLIGHT;
				ibtnBrightness.setImageResource(R.drawable.brightness_middle);
			} else if (nowBrightnesss <= MIDMUM_BACKLIGHT) {
				// 当前中模式，切换成高模式
				currentBrightness = MAXIMUM_BACKLIGHT;
				ibtnBrightness.setImageResource(R.drawable.brightness_high);
			} else if (nowBrightnesss <= MAXIMUM_BACKLIGHT) {
				// 当前高模式，切换成自动模式
				autoBrightness = true;
				ibtnBrightness.setImageResource(R.drawable.brightness_auto);
			}
		}
		CleanDialogControl.setAutoBrightnessMode(mContext, autoBrightness);
		if (!autoBrightness) {
			CleanDialogControl.setScreenBrightnessValue(this, currentBrightness);
		}
	}

	/** 切换屏幕自动旋转UI */
	private void switchRotationUI() {
		boolean bool = CleanDialogControl.getAccelerometerRotation(mContext);
		if (bool) {
			ibtnAutoRotate.setImageResource(R.drawable.auto_rotate_open);
		} else {
			ibtnAutoRotate.setImageResource(R.drawable.auto_rotate_close);
		}
	}

	/** 切换屏幕自动旋转设置 */
	private void switchRotation() {
		// Flips auto-rotation and redraws the icon at once; the rotation observer redraws it again
		// when the setting changes.
		boolean isCurrentRotation = CleanDialogControl
				.getAccelerometerRotation(mContext);
		if (isCurrentRotation) {
			CleanDialogControl.setAccelerometerRotation(mContext,
					ROTATION_CLOSE);
		} else {
			CleanDialogControl.setAccelerometerRotation(mContext,
					ROTATION_OPEN);
		}
		switchRotationUI();
	}
}
