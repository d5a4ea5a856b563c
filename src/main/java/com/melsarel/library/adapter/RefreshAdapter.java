package com.melsarel.library.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 可刷新数据的列表适配器，子类只需实现getView
 */
public abstract class RefreshAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	/** 当前显示的条数 */
	protected int size;

	public RefreshAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.size = list == null ? 0 : list.size();
	}

	/**
	 * 更换数据并刷新列表
	 */
	public void refresh(List<T> list) {
		this.list = list;
		this.size = list == null ? 0 : list.size();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
