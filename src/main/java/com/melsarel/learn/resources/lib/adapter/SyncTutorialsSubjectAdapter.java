package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.dao.SubjectDao;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 书架的科目列表: 科目名和其中的书籍数, 选中的科目高亮
 */
public class SyncTutorialsSubjectAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<Map<String, Object>> subjectEntities = new ArrayList<Map<String, Object>>();
	private int selectedSubjectId;

	public SyncTutorialsSubjectAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public ArrayList<Map<String, Object>> getSubjectEntities() {
		return subjectEntities;
	}

	public void setSubjectEntities(ArrayList<Map<String, Object>> subjectEntities) {
		this.subjectEntities = subjectEntities;
	}

	public void setSelectedSubjectId(int selectedSubjectId) {
		this.selectedSubjectId = selectedSubjectId;
	}

	@Override
	public int getCount() {
		return subjectEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return subjectEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.sync_tutorials_subject_item, null);
		}
		Map<String, Object> map = subjectEntities.get(position);
		SubjectEntity entity = (SubjectEntity) map.get(SubjectDao.ENTITY);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getName());
		((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(map.get(SubjectDao.COUNT)));
		convertView.setBackgroundResource(entity.getId() == selectedSubjectId ? R.color.outlint_selected
				: android.R.color.transparent);
		return convertView;
	}
}
