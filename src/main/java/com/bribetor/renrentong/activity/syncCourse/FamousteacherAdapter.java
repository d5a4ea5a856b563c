/*
 * Adapter for a single-choice list built from maps with an itemText entry. It keeps the selected
 * position together with that row's text; getView marks the selected row, or row 0 while nothing
 * is selected, with a visible image and green text, and shows every other row in grey with the
 * image hidden. changeData replaces the list and selects row 0, so the new list must not be empty.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.renrentong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FamousteacherAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater lf;

	private ArrayList<HashMap<String, Object>> dataList;

	private ViewHolder viewHolder = null;

	/**
	 * -1 means no choice yet, and getView then highlights row 0.
	 */
	private int selectIndex = -1;

	private String ITEMTEXT = "";
	
	public String getITEMTEXT() {
		return ITEMTEXT;
	}

	public void setITEMTEXT(String iTEMTEXT) {
		ITEMTEXT = iTEMTEXT;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * ITEMTEXT is taken from the row before the index is stored, so a bad index or a missing
	 * itemText throws without changing selectIndex.
	 */
	public void setSelectIndex(int selectIndex) {
		this.setITEMTEXT(this.dataList.get(selectIndex).get("itemText")
				.toString());
		this.selectIndex = selectIndex;
	}
	
	public FamousteacherAdapter(Context context, ArrayList<HashMap<String, Object>> lists) {
		this.context = context;
		this.dataList = lists;
		lf = LayoutInflater.from(context);
	}
	
	/**
	 * The list is not redrawn here; the caller must call notifyDataSetChanged.
	 */
	public void changeData(ArrayList<HashMap<String, Object>> dataList) {
		this.dataList = dataList;
		setSelectIndex(0);
	}

	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows bring their holder in the tag, so views are looked up only when a row is
		// first inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.yxt_settingtopic_list, null);
			viewHolder.item_textview = (TextView) convertView.findViewById(R.id.item_textview_sync);
			viewHolder.item_imageView = (ImageView) convertView.findViewById(R.id.item_imageView_sync);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		

		if (getSelectIndex() == position) {
			viewHolder.item_imageView.setVisibility(View.VISIBLE);
			viewHolder.item_textview.setTextColor(Color.parseColor("#2C8B27"));
		} else {
			// With no selection made, row 0 is drawn as selected.
			if (getSelectIndex() == -1 && position == 0) {
				viewHolder.item_imageView.setVisibility(View.VISIBLE);
				viewHolder.item_textview.setTextColor(Color
						.parseColor("#2C8B27"));
			} else {
				viewHolder.item_imageView.setVisibility(View.GONE);
				viewHolder.item_textview.setTextColor(Color
						.parseColor("#646464"));
			}
		}
		Map map = dataList.get(position);
		// itemText must be a CharSequence, otherwise the cast throws.
		viewHolder.item_textview.setText((CharSequence) map.get("itemText"));

		return convertView;
	}
	class ViewHolder {
	TextView item_textview;
    ImageView item_imageView;

	}
}
