package com.lanveno.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.entity.BookVersionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城筛选页的版本列表
 */
public class BookCityPopupVersionAdapter extends BaseAdapter {

	public List<BookVersionEntity> entities = new ArrayList<BookVersionEntity>();
	private LayoutInflater mLayoutInflater;

	public BookCityPopupVersionAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_book_city_popup_version, null);
		}
		((TextView) convertView.findViewById(R.id.tv_book_city_popup_version_item)).setText(entities.get(position).getVersionName());
		return convertView;
	}
}
