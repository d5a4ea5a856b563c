package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器书签对话框中的书签列表
 */
public class BookmarkDialogAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<BookmarkEntity> bookmarkEntities = new ArrayList<BookmarkEntity>();

	public BookmarkDialogAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setBookmarkEntities(List<BookmarkEntity> bookmarkEntities) {
		this.bookmarkEntities = bookmarkEntities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bookmarkEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return bookmarkEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.bookmark_dialog_listitem, null);
		}
		BookmarkEntity entity = bookmarkEntities.get(position);
		((TextView) convertView.findViewById(R.id.tv_outline)).setText(entity.getOutline());
		((TextView) convertView.findViewById(R.id.tv_unit)).setText(entity.getUnit());
		((TextView) convertView.findViewById(R.id.tv_datetime)).setText(entity.getAddDatetime());
		return convertView;
	}
}
