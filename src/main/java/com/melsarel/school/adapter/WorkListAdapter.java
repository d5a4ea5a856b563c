/*
 * Lists WorkEntity items, one row per entry, each showing the work's date and an icon for
 * workCompleteStatus. setListResource swaps the backing list and getCount follows it on the next
 * call. Each row view also carries its date string as its tag.
 */
package com.melsarel.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.school.R;
import com.melsarel.school.entity.WorkEntity;

import java.util.List;

public class WorkListAdapter extends BaseAdapter {

	List<WorkEntity> mWorkBeans;
	LayoutInflater mInflater;
	Context mContext;

	public WorkListAdapter(Context context, List<WorkEntity> mWorkBeans) {

		mContext = context;
		this.mWorkBeans = mWorkBeans;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mWorkBeans.size();
	}
	
	/**
	 * Only replaces the reference; callers call notifyDataSetChanged for the list to redraw.
	 */
	public void setListResource(List<WorkEntity> mWorkBeans) {
		this.mWorkBeans = mWorkBeans;
	}

	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent without attaching lets the row's layout params apply while
			// the list view adds the row itself.
			convertView = mInflater.inflate(R.layout.work_item,
					parent, false);
		}

		WorkEntity mBean = mWorkBeans.get(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.work_state_icon);
		// Only statuses 0 and 1 set the icon; any other value keeps the recycled view's previous
		// icon.
		if(mBean.workCompleteStatus == 0) {
			iv.setImageResource(R.drawable.work_undone);
		} else if(mBean.workCompleteStatus == 1){
			iv.setImageResource(R.drawable.work_complete);
		}
		
		TextView tv = (TextView) convertView.findViewById(R.id.work_date);
		tv.setText(mBean.workDate);
		
		// The date tag lets a click handler read the row's date from the view alone.
		convertView.setTag(mBean.workDate);
		return convertView;
	}

}
