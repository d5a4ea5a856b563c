/*
 * A quick-settings dialog with a grid of switches and seek bars for ringer volume, media volume
 * and screen brightness, sized from the WidgetTool that opens it. Most grid taps call performClick
 * on WidgetTool's toggle views, so WidgetTool runs that switching logic; GPS and sync are handled
 * here, and every tap refreshes the adapter. GPS and sync state are shown by writing slots 5 and 6
 * of the static WidgetTool.drawables array. Brightness is applied live while the user drags, and
 * volumes are applied when the drag is released.
 */
package com.pelmetia.txtw.launcher.widgetview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.QuickSwitchAdapter;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.bribetor.renrentong.R;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.launcher.theme.ThemeManager;

public class WidgetQuickSettingDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

	private Context mContext;
	private SeekBar sbRinger, sbMultiMedia, sbBrightness;
	private TextView tvRing = null;
	private TextView tvMultimusic = null;
	private TextView tvFlight = null;
	private View view = null;
	private GridView mGridView;
	private QuickSwitchAdapter adapter;
	private WidgetTool widgetTool;
	/**
	 * Grid positions of the tiles; no constant has the value 4, so position 4 reaches the default
	 * case.
	 */
	public static final int WIFI_TYPE = 0;
	public static final int	GPRS_TYPE = 1;
	public static final int RING_TYPE = 2;
	public static final int BRIGHTNESS_TYPE = 3;
	public static final int GPS_TYPE  =5;
	public static final int SYNC_TYPE = 6;
	public static final int BLUETOOTH_TYPE  =7;

	/**
	 * setView must come first because the other two calls use its views. setValue runs after the
	 * listeners are set, but its setProgress calls are not from the user, so onProgressChanged
	 * ignores them.
	 */
	public WidgetQuickSettingDialog(Context context, WidgetTool widgetTool) {
		super(context, R.style.transparentDialogTheme);
		this.mContext = context;
		this.widgetTool = widgetTool;
		setCanceledOnTouchOutside(true);
		setView();
		setListener();
		setValue();
	}

	private void setView() {
		view = View.inflate(mContext, com.pelmetia.txtw.activity.R.layout.dialog_widget_quick_settting, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		if (view != null) {
			// 对话框内小部件的布局参数设置
			int height = ScreenUtil.getScreenHeight(getContext()) / 10 * 7;
			// Width is the widget's width less 30 dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widgetTool.getWidth() - ScreenUtil.getSizeOfDip(mContext, 30), height);
			setContentView(view, params);
		}
		mGridView = (GridView) view.findViewById(com.pelmetia.txtw.activity.R.id.gv_key_switch);
		sbBrightness = (SeekBar) view.findViewById(com.pelmetia.txtw.activity.R.id.sb_brightness);
		sbRinger = (SeekBar) view.findViewById(com.pelmetia.txtw.activity.R.id.sb_ringtone);
		sbMultiMedia = (SeekBar) view.findViewById(com.pelmetia.txtw.activity.R.id.sb_multimedia);
		tvRing = (TextView) view.findViewById(com.pelmetia.txtw.activity.R.id.tv_ring_widget);
		tvMultimusic = (TextView) view.findViewById(com.pelmetia.txtw.activity.R.id.tv_multimedia_widget);
		tvFlight = (TextView) view.findViewById(com.pelmetia.txtw.activity.R.id.tv_flashlight_widget);
	}

	private void setValue() {
		Drawable mDividerHorizontal = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,
				com.melsarel.child.R.drawable.quickaction_divider_horizontal);
		
		// Dialog.findViewById searches the content view, so this works only after setContentView.
		findViewById(com.pelmetia.txtw.activity.R.id.img_widget_more_settings_line01).setBackgroundDrawable(mDividerHorizontal);
		adapter = new QuickSwitchAdapter(mContext);
		mGridView.setAdapter(adapter);
		
		// setGpsStatus treats 1 as enabled and any other value as disabled.
		int isGpsEnable = CommonUtil.getGpsStatus(mContext);
		setGpsStatus(isGpsEnable);
		boolean isSyncAutomaticallys = CommonUtil.isSyncAutomatically();
		// Writes the current sync setting back and picks the matching icon.
		setSyncAutomatically(isSyncAutomaticallys);
		
		
		tvRing.setCompoundDrawablesWithIntrinsicBounds(null,
				ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.ic_appwidget_settings_ring),
				null, null);
		
		tvMultimusic.setCompoundDrawablesWithIntrinsicBounds(
				null,
				ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,
						com.melsarel.child.R.drawable.ic_appwidget_settings_multimedia), null, null);
		
		tvFlight.setCompoundDrawablesWithIntrinsicBounds(
				null,
				ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,
						com.melsarel.child.R.drawable.desk_ic_appwidget_settings_brightness_mid_normal), null, null);
		
		
		sbRinger.setThumb(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_overlay));
		sbMultiMedia.setThumb(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_overlay));
		sbBrightness.setThumb(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_overlay));
		
	
		
		sbRinger.setProgressDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_style));
		sbMultiMedia.setProgressDrawable(ThemeManager.getLauncherThemeResourceGetter()
				.getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_style));
		sbBrightness.setProgressDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_style));
		
		
		mGridView.setSelector(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.item_selected));
		
		((TextView) view.findViewById(com.pelmetia.txtw.activity.R.id.tv_ring_widget)).setTextColor(ThemeManager.getLauncherThemeResourceGetter()
				.getColor(mContext, com.melsarel.child.R.color.quick_switch_dialog_text_color));
		((TextView) view.findViewById(com.pelmetia.txtw.activity.R.id.tv_multimedia_widget)).setTextColor(ThemeManager.getLauncherThemeResourceGetter()
				.getColor(mContext, com.melsarel.child.R.color.quick_switch_dialog_text_color));
		((TextView) view.findViewById(com.pelmetia.txtw.activity.R.id.tv_flashlight_widget)).setTextColor(ThemeManager.getLauncherThemeResourceGetter()
				.getColor(mContext, com.melsarel.child.R.color.quick_switch_dialog_text_color));
		
		
		view.findViewById(com.pelmetia.txtw.activity.R.id.llayout_widget_more_settings_bottom).setBackgroundDrawable(
				ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.white_quick_switch_bg));
		
		// 255 matches the 0–255 range of the system brightness setting.
		sbBrightness.setMax(255);
		sbBrightness.setProgress(CommonUtil.getScreenBrightnessValue(mContext));
		
		sbRinger.setMax(CommonUtil.getRingerMaxVolume(mContext));
		sbRinger.setProgress(CommonUtil.getCurrentRingerVolume(mContext));
		
		sbMultiMedia.setMax(CommonUtil.getMultiMediaMaxVolume(mContext));
		sbMultiMedia.setProgress(CommonUtil.getCurrentMultiMediaVolume(mContext));
	}

	// gps状态栏设置
	public void setGpsStatus(int isGpsEnable) {
		if (isGpsEnable == 1) {
			// Slot 5 matches GPS_TYPE's grid position.
			WidgetTool.drawables[5] = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,
					com.melsarel.child.R.drawable.ic_appwidget_settings_gps_on_normal);
		} else {
			WidgetTool.drawables[5] = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,
					com.melsarel.child.R.drawable.ic_appwidget_settings_gps_off_normal);
		}
	}
	
	
	private void setSyncAutomatically(boolean isSyncAutomaticallys){
		// The setting is written before the icon is chosen; the grid's sync tile passes the
		// negated value to flip it.
		CommonUtil.setSyncAutomatically(mContext, isSyncAutomaticallys);
		if(!isSyncAutomaticallys)
		{
			// Slot 6 matches SYNC_TYPE's grid position.
			WidgetTool.drawables[6] = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.ic_appwidget_settings_account_off_normal);
		}else{
			WidgetTool.drawables[6] = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.ic_appwidget_settings_account_on_normal);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId();
		switch (id) {
		case com.pelmetia.txtw.activity.R.id.sb_brightness:
			if (fromUser) {
				// Sets a floor of 30, so a drag to 10 applies 30; only the local value changes,
				// not the seek bar.
				if (progress < 30) {
					progress = 30;
				}
				// 调整屏幕亮度之前先关闭自动调节屏幕亮度
				if (CommonUtil.isAutoBrightnessMode(mContext)) {
					CommonUtil.setAutoBrightnessMode(mContext, false);
				}
				CommonUtil.setScreenBrightnessValue(mContext, progress);

				widgetTool.setBrightness(progress, false, true);
				// Refreshes the grid so the brightness tile matches.
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// 点击更多设置里面的seekBar时
		int id = seekBar.getId();
		switch (id) {
		case com.pelmetia.txtw.activity.R.id.sb_ringtone:
			int progress = seekBar.getProgress();
			// Releasing at 0 sets silent mode; any other position sets normal mode before the
			// volume is written.
			if (progress == 0) {
				CommonUtil.setRingerMode(mContext, AudioManager.RINGER_MODE_SILENT);
				widgetTool.setVolMode(AudioManager.RINGER_MODE_SILENT);
			} else {
				CommonUtil.setRingerMode(mContext, AudioManager.RINGER_MODE_NORMAL);
				widgetTool.setVolMode(AudioManager.RINGER_MODE_NORMAL);
			}
			// Shows the system volume UI, plays a sound and vibrates.
			CommonUtil.setStreamVolume(mContext, AudioManager.STREAM_RING, seekBar.getProgress(),
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_VIBRATE);
			adapter.notifyDataSetChanged();
			break;

		case com.pelmetia.txtw.activity.R.id.sb_multimedia:
			// Media volume sets no ringer mode and does not refresh the grid.
			CommonUtil.setStreamVolume(mContext, AudioManager.STREAM_MUSIC, seekBar.getProgress(),
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_VIBRATE);
			break;
		}
	}

	/**
	 * Public so outside code can bring the bars in line with the system values; a programmatic
	 * setProgress is not fromUser, so onProgressChanged makes no change.
	 */
	public void setRingerSeekBarProgress(int systemProgress) {
		this.sbRinger.setProgress(systemProgress);
	}

	public void setMultiMediaSeekBarProgress(int systemProgress) {
		this.sbMultiMedia.setProgress(systemProgress);
	}

	public void setBrightnessSeekBarProgress(int brightnessValue) {
		this.sbBrightness.setProgress(brightnessValue);
	}

	public void notifyDataSetChanged() {
		// Guards against a call before setValue creates the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setListener() {
		sbMultiMedia.setOnSeekBarChangeListener(this);
		sbRinger.setOnSeekBarChangeListener(this);
		sbBrightness.setOnSeekBarChangeListener(this);
		mGridView.setOnItemClickListener(new WidgetOnItemClickListener());
	}

	private class WidgetOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case WIFI_TYPE:
				// performClick runs WidgetTool's own click handler for the tile.
				widgetTool.toggleWifi.performClick();
				break;
			case GPRS_TYPE:
				widgetTool.toggleMobileNetwork.performClick();
				break;
			case RING_TYPE:
				widgetTool.toggleRingtone.performClick();

				// After the toggle, the volume is re-read so the ringer bar shows the new level.
				int currentRingerVolume = CommonUtil.getCurrentRingerVolume(mContext);
				// 设置铃声seekBar的progress
				setRingerSeekBarProgress(currentRingerVolume);
				break;
			case BRIGHTNESS_TYPE:
				widgetTool.toggleBrightness.performClick();

				// After the toggle, brightness is re-read so the brightness bar shows the new
				// value.
				int brightness = CommonUtil.getScreenBrightnessValue(mContext);
				setBrightnessSeekBarProgress(brightness);
				break;
			case GPS_TYPE:
				CommonUtil.openGps(mContext);
				// The dialog closes after asking to open GPS, but the adapter refresh below still
				// runs.
				dismiss();
				break;
			case SYNC_TYPE:
				// Flips the current sync setting and updates its icon.
				setSyncAutomatically(!CommonUtil.isSyncAutomatically());
				break;
			case BLUETOOTH_TYPE:
				widgetTool.toggleBluetooth.performClick();
				break;

			default:
				break;
			}
			// Runs after every position, including ones with no case.
			adapter.notifyDataSetChanged();
		}

	}
}
