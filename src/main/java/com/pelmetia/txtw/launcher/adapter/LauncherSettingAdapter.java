/*
 * Binds a list of LauncherSettingControl.SettingsItem objects to settings rows. Items with flag 0,
 * 1 or 24 show an on/off button, and all other items show an arrow. getView reuses rows through a
 * ViewHold tag and passes switch items to setNetworkItemViewValue, which draws the button from
 * item.status and installs a click handler. The handler flips item.status, applies the change to
 * the mobile network, wifi or the cleanup service, and calls notifyDataSetChanged so getView
 * redraws the row from the updated item. The adapter keeps the caller's list, so status changes
 * land in those shared items.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.control.LauncherSettingControl;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.util.PhoneInfoUtil;

import java.util.ArrayList;

public class LauncherSettingAdapter extends BaseAdapter {

	private ArrayList<LauncherSettingControl.SettingsItem> settingData;

	private Context context;
	private LayoutInflater inflater;

	public LauncherSettingAdapter(Context mContext, ArrayList<LauncherSettingControl.SettingsItem> settingData) {
		super();
		this.settingData = settingData;
		inflater = LayoutInflater.from(mContext);
		context = mContext;
	}

	@Override
	public int getCount() {
		return settingData.size();
	}

	@Override
	public Object getItem(int position) {
		return settingData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LauncherSettingControl.SettingsItem item = settingData.get(position);
		ViewHold hold;
		// A recycled row already carries its ViewHold in the tag, so the child views are looked up
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.launcher_setting_network_item, null);
			hold = new ViewHold();
			convertView.setTag(hold);
			hold.ivArrowRight = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
			hold.btnSwitch = (Button) convertView.findViewById(R.id.btn_switch);
			hold.ivIcon = (ImageView) convertView.findViewById(com.melsarel.message.R.id.iv_icon);
			hold.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		// flag 0: mobile network, 1: wifi, 24: one-key cleanup
		if (item.flag == 0 || 1 == item.flag
			|| 24 == item.flag) {
			setNetworkItemViewValue(item, hold);
		} else {
			// Both visibilities are set every time because a recycled row may last have shown a
			// switch item.
			hold.btnSwitch.setVisibility(View.GONE);
			hold.ivArrowRight.setVisibility(View.VISIBLE);
		}

		hold.ivIcon.setBackgroundDrawable(item.icon);
		hold.tvTitle.setText(item.title);
		return convertView;
	}

	private void setNetworkItemViewValue(final LauncherSettingControl.SettingsItem item, ViewHold hold) {
		hold.ivArrowRight.setVisibility(View.GONE);
		hold.btnSwitch.setVisibility(View.VISIBLE);
		// The label sits toward one side, padded 30 dip (converted to pixels for this screen) from
		// the other side, and the background drawable changes with the state.
		if (item.status) {
			hold.btnSwitch.setText(R.string.str_opened);
			hold.btnSwitch.setPadding(0, 0, ScreenUtil.getSizeOfDip(context, 30), 0);
			hold.btnSwitch.setBackgroundResource(com.melsarel.child.R.drawable.cb_3g_data_on);
		} else {
			hold.btnSwitch.setText(R.string.str_closed);
			hold.btnSwitch.setPadding(ScreenUtil.getSizeOfDip(context, 30), 0, 0, 0);
			hold.btnSwitch.setBackgroundResource(com.melsarel.child.R.drawable.cb_3g_data_off);
		}

		// Each bind installs a new listener that captures this row's item, so a recycled button
		// acts on the item it now shows.
		hold.btnSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.flag == 0) {
					if (PhoneInfoUtil.getSimState(context)) { // 有SIM卡时才做操作
						item.status = !item.status;
						if (!NetWorkUtil.setMobileNetworkState(context, item.status)) {
							// The status was flipped before the call, and it is flipped back if
							// the setter reports false. For example, true becomes false, the call
							// fails, and the status returns to true.
							item.status = !item.status ? true : false;
						}
						notifyDataSetChanged();
					}
				} else if (item.flag == 1) {
					// Status is set straight to the requested wifi state, and no result is
					// checked.
					if ( item.status) {
						item.status = false;
						NetWorkUtil.setWifiNetState(context, false);
					} else {
						item.status = true;
						NetWorkUtil.setWifiNetState(context, true);
					}
					notifyDataSetChanged();
				} else if ( 24 == item.flag ) {
					//一键清理开关
					if ( item.status ) {
						item.status = false;
						// Turning off saves false and stops RocketService, and turning on saves
						// true and starts it, so the preference, the service and item.status stay
						// in step.
						ChildConstantSharedPreference.setOneKeyCleanUp(context, false);
						ChildCommonUtil.stopTxtwService(context, RocketService.class);
					} else {
						item.status = true;
						ChildConstantSharedPreference.setOneKeyCleanUp(context, true);
						RocketService.startRocketService(context);
					}
					notifyDataSetChanged();
				}
			}
		});
	}

	class ViewHold {
		public ImageView ivArrowRight;
		public Button btnSwitch;
		public ImageView ivIcon;
		public TextView tvTitle;
	}

}
