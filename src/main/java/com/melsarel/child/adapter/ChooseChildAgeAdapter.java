package com.melsarel.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.child.R;

/**
 * 选择孩子年龄段的列表
 */
public class ChooseChildAgeAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mItems;

	public ChooseChildAgeAdapter(Context context, String[] items) {
		this.mContext = context;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_child_age_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_choose_text)).setText(mItems[position]);
		return convertView;
	}
}
