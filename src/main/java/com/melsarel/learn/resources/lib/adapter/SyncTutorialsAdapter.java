package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 书架上已下载的书: 书名、科目和书签数
 */
public class SyncTutorialsAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<Map<String, Object>> bookEntities = new ArrayList<Map<String, Object>>();

	public SyncTutorialsAdapter(Context context, ArrayList<Map<String, Object>> bookEntities) {
		mLayoutInflater = LayoutInflater.from(context);
		if (bookEntities != null) {
			this.bookEntities = bookEntities;
		}
	}

	public void setSubjectEntities(ArrayList<Map<String, Object>> bookEntities) {
		this.bookEntities = bookEntities;
	}

	@Override
	public int getCount() {
		return bookEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return bookEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.sync_tutorials_bookshelf, null);
		}
		Map<String, Object> map = bookEntities.get(position);
		((TextView) convertView.findViewById(R.id.tv_bookname)).setText(((BookEntity) map.get(BookDao.ENTITY)).getName());
		((TextView) convertView.findViewById(R.id.tv_subject)).setText(String.valueOf(map.get(BookDao.SUBJECT)));
		((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(map.get(BookDao.BOOKMARK_COUNT)));
		return convertView;
	}
}
