/*
 * Fills a list of settings rows from LauncherSetItem objects: top text, an optional bottom line, a
 * checkbox and a right-hand image whose visibilities come from the item. Rows are recycled through
 * a ViewHolder kept in each view's tag. A checkbox click flips the item's checked flag, redraws
 * the list, and hands the item's flag and the checkbox to a new LauncherSetControl.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.control.LauncherSetControl;
import com.melsarel.base.utils.StringUtil;

import java.util.ArrayList;

/**
 * 基本设置的adpter
 */
public class LauncherSetAdapter extends BaseAdapter {

	/**
	 * 展示的item的list的arrayList
	 */
	private ArrayList<LauncherSetControl.LauncherSetItem> arrayList;

	public LauncherSetAdapter(ArrayList<LauncherSetControl.LauncherSetItem> arrayList, Activity context) {
		this.arrayList = arrayList;
		this.context = context;
	}

	/**
	 * 上下文
	 */
	private Activity context;

	public int getCount() {
		return arrayList.size();
	}

	public Object getItem(int position) {
		return arrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * This shared field is reassigned on each getView call, so it only holds the row being bound
	 * at that moment.
	 */
	private ViewHolder holder;

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.launcher_set_item, null);

			holder = new ViewHolder();
			holder.tvTop = (TextView) convertView.findViewById(R.id.tv_top);
			holder.tvBottom = (TextView) convertView.findViewById(R.id.tv_bottom);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_right);
			holder.imgRight = (ImageView) convertView.findViewById(R.id.img_right);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LauncherSetControl.LauncherSetItem item = arrayList.get(position);
		holder.tvTop.setText(item.tvTop);

		// Empty bottom text hides that line with GONE, so the row takes no space for it.
		if (StringUtil.isEmpty(item.tvBottom)) {
			holder.tvBottom.setVisibility(View.GONE);
		} else {
			holder.tvBottom.setVisibility(View.VISIBLE);
		}
		holder.tvBottom.setText(item.tvBottom);

		// These item fields are passed straight through, so they must hold View visibility
		// constants.
		holder.imgRight.setVisibility(item.imgvisiable);
		holder.cb.setVisibility(item.cbvisiable);
		holder.cb.setChecked(item.cbChecked);
		holder.cb.setTag(item.flag);
		// A new listener is set on every bind so that a recycled checkbox acts on the item now at
		// this position.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The model is flipped before notifyDataSetChanged so the redraw shows the new
				// checked state.
				item.setCbChecked(!item.cbChecked);
				CheckBox view = (CheckBox) v;
				notifyDataSetChanged();
				LauncherSetControl control = new LauncherSetControl(context);
				control.onClickEvent(context, item.flag, view);
			}
		});

		return convertView;
	}

	public class ViewHolder {

		public TextView tvTop;
		public TextView tvBottom;
		public CheckBox cb;
		public ImageView imgRight;

	}
}
