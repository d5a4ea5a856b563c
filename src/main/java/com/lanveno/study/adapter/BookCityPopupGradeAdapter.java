package com.lanveno.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.entity.BookGradeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城筛选页的年级列表（含学段标题行）
 */
public class BookCityPopupGradeAdapter extends BaseAdapter {

	public List<BookGradeEntity> entities = new ArrayList<BookGradeEntity>();
	private LayoutInflater mLayoutInflater;

	public BookCityPopupGradeAdapter(Context context) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_book_city_popup_grade, null);
		}
		((TextView) convertView.findViewById(R.id.tv_book_city_popup_grade_item)).setText(entities.get(position).getGradeName());
		return convertView;
	}
}
