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
 * 抽屉排序方式列表: 自定义、下载时间、首字母、使用频率, 选中的一项打勾。
 */
public class DrawerSortAdapter extends BaseAdapter {

	private final Context mContext;
	private final String[] mSortWays;
	private int mSelected;

	public DrawerSortAdapter(Context context) {
		mContext = context;
		mSortWays = context.getResources().getStringArray(R.array.arr_drawer_sort_way);
	}

	public void selectSortWay(int sortWay) {
		mSelected = sortWay;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSortWays.length;
	}

	@Override
	public Object getItem(int position) {
		return mSortWays[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_drawer_sort_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_sortway_item)).setText(mSortWays[position]);
		((RadioButton) convertView.findViewById(R.id.rb_sortway_item)).setChecked(position == mSelected);
		return convertView;
	}
}
