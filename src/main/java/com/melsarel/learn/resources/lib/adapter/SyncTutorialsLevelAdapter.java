package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.entity.BookLevelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架的级别列表, 选中的级别高亮
 */
public class SyncTutorialsLevelAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<BookLevelEntity> bookLevelEntities = new ArrayList<BookLevelEntity>();
	private int selectedLevelId;

	public SyncTutorialsLevelAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setBookLevelEntities(List<BookLevelEntity> bookLevelEntities) {
		this.bookLevelEntities = bookLevelEntities;
	}

	public void setSelectedLevelId(int selectedLevelId) {
		this.selectedLevelId = selectedLevelId;
	}

	@Override
	public int getCount() {
		return bookLevelEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return bookLevelEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return bookLevelEntities.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.book_simple_listitem, null);
		}
		BookLevelEntity entity = bookLevelEntities.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getName());
		convertView.setBackgroundResource(entity.getId() == selectedLevelId ? R.color.outlint_selected
				: android.R.color.transparent);
		return convertView;
	}
}
