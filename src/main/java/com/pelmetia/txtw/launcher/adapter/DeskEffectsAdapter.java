/*
 * Lists the names of the desktop transition effects and marks the one in use with a check image.
 * The constructor works out the current effect's name once, and getView compares each row's text
 * with it. The mark is only correct when the names in list are unique.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.txtw.activity.AlmostNexusSettingsHelper;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.melsarel.child.R;
import com.melsarel.launcher.theme.ThemeManager;

public class DeskEffectsAdapter extends BaseAdapter {
	private int desktopTransition;
	private LayoutInflater mInflater;
	private String[] list;
	private String title;
	private Activity act;
	private int mListItemTextColor;

	public DeskEffectsAdapter(Activity act, String[] list) {
		super();
		mInflater = LayoutInflater.from(act);
		this.act = act;
		this.list = list;
		// random effect is the last entry of the list
		if (LauncherConstantSharedPreference.getIsRandomEffect(act) == 1) {
			this.title = list[list.length - 1];
		} else {
			// Otherwise the stored transition style is used as an index into list, so it must lie
			// from 0 to list.length - 1; e.g. style 2 marks the third name.
			desktopTransition = AlmostNexusSettingsHelper.getScreenTransitionStyle(act);
			title = list[desktopTransition];
		}
		
		// The text color is read once from the launcher theme and applied only when a row is first
		// inflated.
		mListItemTextColor = ThemeManager.getLauncherThemeResourceGetter().getColor(act, R.color.common_use_list_item_text_color);
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {

		return list[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(com.pelmetia.txtw.activity.R.layout.desk_effects_list_item,
					null);
			holder = new ViewHolder();
			holder.lly_effects_title = (LinearLayout) convertView
					.findViewById(com.pelmetia.txtw.activity.R.id.lly_effects_title);

			holder.text = (TextView) convertView.findViewById(com.pelmetia.txtw.activity.R.id.title);

			holder.ivSelected = (ImageView) convertView
					.findViewById(com.pelmetia.txtw.activity.R.id.ivSelected);

			holder.text.setTextColor(mListItemTextColor);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Matching is by string equality. The mark is set or cleared on every bind, which also
		// clears a stale mark on a recycled row.
		holder.text.setText(list[position]);

		if (title.equals(list[position])) {
			holder.ivSelected.setVisibility(View.VISIBLE);

		} else {

			holder.ivSelected.setVisibility(View.GONE);

		}

		return convertView;
	}

	private class ViewHolder {

		LinearLayout lly_effects_title;
		TextView text;
		ImageView ivSelected;
	}
}
