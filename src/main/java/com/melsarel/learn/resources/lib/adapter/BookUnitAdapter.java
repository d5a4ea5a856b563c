package com.melsarel.learn.resources.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.BookReaderActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.entity.UnitEntity;

import java.util.ArrayList;

/**
 * 阅读器的单元列表, 选中的单元高亮
 */
public class BookUnitAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<UnitEntity> unitEntities = new ArrayList<UnitEntity>();
	private UnitEntity selectedUnitEntity;

	public BookUnitAdapter(BookReaderActivity bookReaderActivity) {
		mLayoutInflater = LayoutInflater.from(bookReaderActivity);
	}

	public ArrayList<UnitEntity> getUnitEntities() {
		return unitEntities;
	}

	public void setUnitEntities(ArrayList<UnitEntity> unitEntities) {
		this.unitEntities = unitEntities;
	}

	public UnitEntity getSelectedUnitEntity() {
		return selectedUnitEntity;
	}

	public void setSelectedUnitEntity(UnitEntity selectedUnitEntity) {
		this.selectedUnitEntity = selectedUnitEntity;
	}

	@Override
	public int getCount() {
		return unitEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return unitEntities.get(position);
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
		UnitEntity entity = unitEntities.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getName());
		boolean selected = selectedUnitEntity != null && entity.getName() != null
				&& entity.getName().equals(selectedUnitEntity.getName());
		convertView.setBackgroundResource(selected ? R.color.outlint_selected : android.R.color.transparent);
		return convertView;
	}
}
