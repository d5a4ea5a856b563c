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
 * 已下载的考试习题集
 */
public class ExamBookListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<Map<String, Object>> mBookEntities = new ArrayList<Map<String, Object>>();

	public ExamBookListAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setmBookEntities(ArrayList<Map<String, Object>> bookEntities) {
		this.mBookEntities = bookEntities;
	}

	@Override
	public int getCount() {
		return mBookEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mBookEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.win_eaxm_book_listitem, null);
		}
		BookEntity entity = (BookEntity) mBookEntities.get(position).get(BookDao.ENTITY);
		((TextView) convertView.findViewById(R.id.tv_bookname)).setText(entity.getName());
		return convertView;
	}
}
