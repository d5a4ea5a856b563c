package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;

import java.util.ArrayList;

/**
 * 考试系列的科目宫格
 */
public class ExamSubjectAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<SubjectEntity> subjectEntities = new ArrayList<SubjectEntity>();

	public ExamSubjectAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setSubjectEntities(ArrayList<SubjectEntity> subjectEntities) {
		this.subjectEntities = subjectEntities;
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
		return subjectEntities.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.win_exam_griditem, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(subjectEntities.get(position).getName());
		return convertView;
	}
}
