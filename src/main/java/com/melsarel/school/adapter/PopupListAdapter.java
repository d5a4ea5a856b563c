/*
 * Fills a popup list in ScoreActivity with either the subjects of a ScoreEntity or the exams of
 * one SubjectEntity, depending on which constructor ran and on isSubject. Each row shows the
 * item's name, and tapping a row hands that item back to the activity through dimissSubjectDialog
 * or dimissExamDialog.
 */
package com.melsarel.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.school.R;
import com.melsarel.school.activity.ScoreActivity;
import com.melsarel.school.entity.ScoreEntity;

public class PopupListAdapter extends BaseAdapter {

	ScoreActivity mContext;
	
	/**
	 * True means rows come from bean.subject, false means rows come from subject.exam. Each
	 * constructor sets only one of bean or subject, so isSubject must be true with the ScoreEntity
	 * constructor and false with the SubjectEntity one.
	 */
	boolean isSubject;
	ScoreEntity bean;
	ScoreEntity.SubjectEntity subject;
	
	public PopupListAdapter(ScoreActivity context, ScoreEntity bean, boolean isSubject) {
		this.mContext = context;
		this.bean = bean;
		this.isSubject = isSubject;
	}

	public PopupListAdapter(ScoreActivity context, ScoreEntity.SubjectEntity subject, boolean isSubject) {
		this.mContext = context;
		this.subject = subject;
		this.isSubject = isSubject;
	}
	
	@Override
	public int getCount() {
		if(isSubject) {
			return bean.subject.size();
		} else if(!isSubject) {
			return subject.exam.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos = position;
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.score_popup_list_item, null);
		}
		// The label is set on every bind, so a recycled row never keeps the previous item's name.
		TextView tv = (TextView) convertView.findViewById(R.id.tv_choose_text);
		String strToText = "";
		if(isSubject) {
			strToText = bean.subject.get(position).name;
		} else {
			strToText = subject.exam.get(position).name;
		}
		tv.setText(strToText);
		
		// A new listener is attached on every bind and replaces the one from the view's earlier
		// position; pos ties the click to this row's index.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isSubject) {
					mContext.dimissSubjectDialog(bean.subject.get(pos));
				} else {
					mContext.dimissExamDialog(subject.exam.get(pos));
				}
				
			}
		});
		
		return convertView;
	}

}
