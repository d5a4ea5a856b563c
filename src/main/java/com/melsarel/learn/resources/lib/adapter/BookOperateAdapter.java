package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;

import java.util.ArrayList;

/**
 * 长按弹出的操作列表
 */
public class BookOperateAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<ListItem> listItems;

	public BookOperateAdapter(Context context, ArrayList<ListItem> listItems) {
		mLayoutInflater = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return listItems.get(position).index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.book_operate_listitem, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(listItems.get(position).title);
		return convertView;
	}

	/**
	 * 操作项: 标题及其序号
	 */
	public static class ListItem {
		private String title;
		private int index;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}
}
