package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.entity.ElementEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城的筛选要素列表, 数据与selectedData相同的一项高亮
 */
public class BookstoreElementAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<ElementEntity> elementEntities = new ArrayList<ElementEntity>();
	private String selectedData;

	public BookstoreElementAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public List<ElementEntity> getElementEntities() {
		return elementEntities;
	}

	public void setElementEntities(List<ElementEntity> elementEntities) {
		this.elementEntities = elementEntities;
	}

	public void setSelectedData(String selectedData) {
		this.selectedData = selectedData;
	}

	@Override
	public int getCount() {
		return elementEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return elementEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.book_simple_listitem, null);
		}
		ElementEntity entity = elementEntities.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getName());
		boolean selected = String.valueOf(entity.getData()).equals(selectedData);
		convertView.setBackgroundResource(selected ? R.color.outlint_selected : android.R.color.transparent);
		return convertView;
	}
}
