/*
 * Builds the grid of quick-switch tiles. The constructor turns the nameId string resources into
 * titles in order, and getView shows each title with an icon taken by position from
 * WidgetTool.drawables. Tile positions therefore follow the order of nameId, and the tile at
 * position 4 shows the battery level as a progress bar and number instead of an icon. The title
 * color and the battery drawables come from the launcher theme.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.widgetview.WidgetTool;
import com.melsarel.launcher.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class QuickSwitchAdapter extends BaseAdapter {

	/**
	 * Order matters here: getView picks the icon by position and treats index 4 (str_battery) as
	 * the battery tile, so any change to this order must match those lookups.
	 */
	public int nameId[] = { R.string.str_wifi, R.string.str_mobile_network, R.string.str_loudsspeaker,
							R.string.str_brightness, R.string.str_battery, R.string.str_gps,
							R.string.str_synchronization, R.string.str_bluetooth };
	private List<String> list = new ArrayList<String>();

	private Context mContext;
	private int mTextColor;

	public QuickSwitchAdapter(Context context) {
		this.mContext = context;
		
		// The color is read once here and then applied to each title when its row is first
		// inflated.
		mTextColor = ThemeManager.getLauncherThemeResourceGetter().getColor(context, com.melsarel.child.R.color.quick_switch_dialog_text_color);
		
		for (int i = 0; i < nameId.length; i++) {
			list.add(context.getString(nameId[i]));
		}

		// bluetooth is the last entry; drop it when the device has none
		if (!CommonUtil.isBluetoothExists(mContext)) {
			// With eight entries, this leaves seven tiles at positions 0 to 6.
			list.remove(list.size() - 1);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Progress bar setup and themed drawables are done only when a tile is first inflated, and
		// recycled tiles keep them through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_widget_quick_setting_gridview_item, null);
			holder = new ViewHolder();
			holder.containerPb = (ViewGroup) convertView.findViewById(R.id.rly_container);
			holder.tvBatteryPercent = (TextView) convertView.findViewById(R.id.tv_value);
			holder.ivIcon = (ImageView) convertView.findViewById(com.melsarel.message.R.id.iv_icon);
			holder.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
			holder.tvTitle.setTextColor(mTextColor);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

			Drawable batteryProgressDrawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.progress_color_vertical);
			Drawable batteryBackground = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.ic_appwidget_settings_battery_off_normal);
			holder.progressBar.setIndeterminate(false);
			holder.progressBar.setProgressDrawable(batteryProgressDrawable);
			holder.progressBar.setBackgroundDrawable(batteryBackground);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon is set only when an entry exists for this position.
		if (WidgetTool.drawables[position] != null) {
			holder.ivIcon.setImageDrawable(WidgetTool.drawables[position]);
		}

		holder.tvTitle.setText(list.get(position));
		// position 4 is the battery item, shown as a progress bar
		if ( position == 4) {
			// The battery tile swaps its icon for the progress container. The else branch restores
			// both visibilities, because a recycled tile may have been the battery tile.
			holder.containerPb.setVisibility(View.VISIBLE);
			holder.ivIcon.setVisibility(View.GONE);
			// One reading feeds both the bar and the label. For example, 73 sets the progress to
			// 73 and shows "73".
			int batteryPercent = CommonUtil.getBatteryPercent(mContext);
			holder.progressBar.setProgress(batteryPercent);
			holder.tvBatteryPercent.setText(String.valueOf(batteryPercent));
		} else {
			holder.containerPb.setVisibility(View.GONE);
			holder.ivIcon.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		ViewGroup containerPb;
		TextView tvBatteryPercent;
		public ProgressBar progressBar;
	}
}
