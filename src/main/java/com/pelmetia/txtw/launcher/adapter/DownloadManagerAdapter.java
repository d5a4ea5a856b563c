package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melsarel.base.utils.download.DownloadEntity;

import java.util.List;

/**
 * 下载管理列表(下载中、已下载)的公共部分: 数据、编辑(删除)状态和下载状态广播的注册。
 */
public abstract class DownloadManagerAdapter extends BaseAdapter {

	/** 本列表按钮发出的下载状态广播的来源标识 */
	protected static final int FLAG_FROM_BUTTON = 1001;

	protected LayoutInflater inflater;
	protected List<DownloadEntity> list;
	protected Context mContext;
	/** 编辑状态: 每行显示勾选框 */
	protected boolean isDel;

	public DownloadManagerAdapter(Context context, List<DownloadEntity> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		registerButtonChangedBroadCastReceive();
	}

	public boolean getIsDel() {
		return isDel;
	}

	public void setIsDel(boolean isDel) {
		this.isDel = isDel;
		notifyDataSetChanged();
	}

	public int getFlag() {
		return FLAG_FROM_BUTTON;
	}

	public void add(DownloadEntity entity) {
		list.add(0, entity);
		notifyDataSetChanged();
	}

	public boolean remove(DownloadEntity entity) {
		boolean removed = list.remove(entity);
		notifyDataSetChanged();
		return removed;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public abstract void registerButtonChangedBroadCastReceive();

	public abstract void unregisterBroadCastReceiver();

	/**
	 * 勾选框的点击交给列表的条目点击处理
	 */
	public static class WidgetOnClickListener implements View.OnClickListener {
		private final ListView listView;
		private final int position;
		private final View convertView;

		public WidgetOnClickListener(ListView listView, int position, View convertView) {
			this.listView = listView;
			this.position = position;
			this.convertView = convertView;
		}

		@Override
		public void onClick(View v) {
			listView.performItemClick(convertView, position + listView.getHeaderViewsCount(), position);
		}
	}
}
