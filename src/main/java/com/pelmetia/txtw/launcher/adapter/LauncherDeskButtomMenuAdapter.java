/*
 * Binds a list of menu entries to grid cells, where each entry is a map whose "icon" value is a
 * drawable resource id and whose "title" value is a String. The theme text colour and divider
 * drawables are fetched once in the constructor and applied only when a cell is first inflated.
 * getView then fills in the icon and title for each position. Divider lines are hidden on the last
 * column and, through isLastRow, on the last of numRows rows, using the row and column helpers of
 * DividerAdapter.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.launcher.theme.ThemeManager;

import java.util.HashMap;
import java.util.List;

public class LauncherDeskButtomMenuAdapter extends DividerAdapter {
	/**
	 * 行数
	 */
	protected static final int numRows = 2;

	private Context context;

	/**
	 * 线的样式
	 */
	private Drawable drawableDividerVertical;
	private Drawable drawableDividerHorizontal;

	private List<HashMap<String, Object>> data;
	LayoutInflater inflater;
	private int mGridViewItemTextColor;

	public LauncherDeskButtomMenuAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGridViewItemTextColor = ThemeManager.getLauncherThemeResourceGetter().getColor(context,
				R.color.bottom_gridview_item_text_color);
		drawableDividerVertical = ThemeManager.getLauncherThemeResourceGetter().getDrawable(context,
				R.drawable.quickaction_divider_vertical);
		drawableDividerHorizontal = ThemeManager.getLauncherThemeResourceGetter().getDrawable(context,
				R.drawable.quickaction_divider_horizontal);
	}

	/**
	 * With numRows of 2, a position whose row index is 1 counts as the last row.
	 */
	protected boolean isLastRow(int position) {
		int row = getRowIndex(position);
		return row == (numRows - 1);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(com.pelmetia.txtw.activity.R.layout.pop_menu_buttom_gv_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(com.pelmetia.txtw.activity.R.id.icon);
			holder.title = (TextView) convertView.findViewById(com.pelmetia.txtw.activity.R.id.title);
			holder.verticalLine = (TextView) convertView.findViewById(com.pelmetia.txtw.activity.R.id.txt_divider_vertical);
			holder.horizontalLine = (TextView) convertView.findViewById(com.pelmetia.txtw.activity.R.id.txt_divider_horizontal);
			// Styling that does not vary by position is set once here, and recycled cells keep it.
			holder.verticalLine.setBackgroundDrawable(drawableDividerVertical);
			holder.horizontalLine.setBackgroundDrawable(drawableDividerHorizontal);
			holder.title.setTextColor(mGridViewItemTextColor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(context,
				Integer.parseInt(data.get(position).get("icon").toString())));
		holder.title.setText((String) data.get(position).get("title"));
		// Both branches set visibility because a recycled cell keeps the state of its previous
		// position; INVISIBLE still keeps the line's space in the layout.
		if (isLastColumn(position)) {
			holder.verticalLine.setVisibility(View.INVISIBLE);
		} else {
			holder.verticalLine.setVisibility(View.VISIBLE);
		}
		if (isLastRow(position)) {
			holder.horizontalLine.setVisibility(View.INVISIBLE);
		} else {
			holder.horizontalLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * The divider line fields come from DividerHolder, and this class adds the per-entry icon and
	 * title.
	 */
	private class ViewHolder extends DividerHolder {
		ImageView icon;
		TextView title;
	}

}
