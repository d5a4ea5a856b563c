package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;

/**
 * 设置对话框中的单选列表, 当前的设置值选中
 */
public class ListViewSetDialogAdapter extends BaseAdapter {

	private final String[] mItems;
	private final Context mContext;
	private final int mSelected;

	public ListViewSetDialogAdapter(String[] items, Context context, int selected, int type) {
		mItems = items;
		mContext = context;
		mSelected = selected;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_set_dialog_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_listview_dialog_item)).setText(mItems[position]);
		((RadioButton) convertView.findViewById(R.id.rb_listview_dialog_item)).setChecked(position == mSelected);
		return convertView;
	}
}
