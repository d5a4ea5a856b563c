package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;

/**
 * 抽屉底部弹出菜单的文字列表
 */
public class MediaChooseAdapter extends BaseAdapter {

	private final Context mContext;
	private final String[] mItems;

	public MediaChooseAdapter(Context context, String[] items) {
		mContext = context;
		mItems = items;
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
		TextView textView = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.pop_media_choose_item, parent, false));
		textView.setText(mItems[position]);
		return textView;
	}
}
