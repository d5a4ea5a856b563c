/*
 * Shows bookmarks in a list padded with null placeholders up to DEFAULT_BOOKMARK_FLOOR rows. A
 * null row is drawn with all of its text views gone, so the list always keeps at least that many
 * lines. A filled row shows a one-based index padded to two digits, the outline, the unit and the
 * time the bookmark was added.
 */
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

public class BookmarkAdapter extends BaseAdapter {
	private static final int DEFAULT_BOOKMARK_FLOOR = 7;
	private LayoutInflater mLayoutInflater;
	private List<BookmarkEntity> bookmarkEntities = new ArrayList<BookmarkEntity>();
	
	public BookmarkAdapter(Context context) {
		mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Starts with seven placeholder rows so the list has its minimum height before any data
		// arrives.
		setBookmarkEntitiesOfEmpty(null);
	}

	public void setBookmarkEntities(List<BookmarkEntity> bookmarkEntities) {
		setBookmarkEntitiesOfEmpty(bookmarkEntities);
	}
	
	/** 用空项把列表补足到最少行数 */
	private void setBookmarkEntitiesOfEmpty(List<BookmarkEntity> bookmarkEntities) {
		// The nulls are appended to the list passed in, which is then kept as is. Example: 3
		// bookmarks get 4 nulls and a count of 7; with 9 bookmarks num is -2, the loop does not
		// run, and the count stays 9.
		if (bookmarkEntities == null) {
			bookmarkEntities = new ArrayList<BookmarkEntity>();
		}
		int num = DEFAULT_BOOKMARK_FLOOR - bookmarkEntities.size();
		for(int i = 0; i < num; i++) {
			bookmarkEntities.add(null);
		}
		this.bookmarkEntities = bookmarkEntities;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.bookmark_listitem, null);
			viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
			viewHolder.tvOutline = (TextView) convertView.findViewById(R.id.tv_outline);
			viewHolder.tvUnit2 = (TextView) convertView.findViewById(R.id.tv_unit);
			viewHolder.tvDatetime = (TextView) convertView.findViewById(R.id.tv_datetime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		BookmarkEntity entity = bookmarkEntities.get(position);
		// A null marks a padding row.
		if (entity == null) {
			hideItemView(viewHolder);
		} else {
			// Views are shown again because a recycled row may have been hidden by a placeholder.
			showItemView(viewHolder);
			viewHolder.tvIndex.setText(getIndexString(position));
			viewHolder.tvOutline.setText(entity.getOutline());
			viewHolder.tvUnit2.setText(entity.getUnit());
			viewHolder.tvDatetime.setText(entity.getAddDatetime());
		}
		
		return convertView;
	}
	
	private void showItemView(ViewHolder viewHolder) {
		viewHolder.tvIndex.setVisibility(View.VISIBLE);
		viewHolder.tvOutline.setVisibility(View.VISIBLE);
		viewHolder.tvUnit2.setVisibility(View.VISIBLE);
		viewHolder.tvDatetime.setVisibility(View.VISIBLE);
	}
	
	private void hideItemView(ViewHolder viewHolder) {
		viewHolder.tvIndex.setVisibility(View.GONE);
		viewHolder.tvOutline.setVisibility(View.GONE);
		viewHolder.tvUnit2.setVisibility(View.GONE);
		viewHolder.tvDatetime.setVisibility(View.GONE);
	}
	
	/**
	 * Examples: index 0 gives "1." and then "01."; index 9 gives "10." with no padding.
	 */
	private String getIndexString(int index) {
		String indexString = "";
		indexString += (index + 1) + ".";
		if (index + 1 < 10) {
			indexString = "0" + indexString;
		}
		
		return indexString;
	}
	
	class ViewHolder {
		TextView tvIndex;
		TextView tvOutline;
		TextView tvUnit2;
		TextView tvDatetime;
	}

}
