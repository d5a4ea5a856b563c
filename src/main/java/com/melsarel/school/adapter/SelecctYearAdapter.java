package com.melsarel.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.school.R;
import com.melsarel.school.activity.ScoreActivity;
import com.melsarel.school.entity.ScoreEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学年学期列表：当前学期及之前的学期(本学年和上一学年)，点击交给ScoreActivity
 */
public class SelecctYearAdapter extends BaseAdapter {
	private ScoreActivity mContext;
	private List<ScoreEntity> years = new ArrayList<ScoreEntity>();

	public SelecctYearAdapter(ScoreActivity context, ScoreEntity bean) {
		this.mContext = context;
		for (int year = bean.year; year >= bean.year - 1; year--) {
			for (int semester = 1; semester >= 0; semester--) {
				if (year < bean.year || semester <= bean.semester) {
					ScoreEntity entity = new ScoreEntity();
					entity.year = year;
					entity.semester = semester;
					years.add(entity);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return years.size();
	}

	@Override
	public Object getItem(int position) {
		return years.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.score_popup_list_item, null);
		}
		final ScoreEntity entity = years.get(position);
		((TextView) convertView.findViewById(R.id.tv_choose_text)).setText(entity.year
				+ mContext.getString(entity.semester == 0 ? R.string.str_score_year_first : R.string.str_score_year_second));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.dimissYearDialog(entity);
			}
		});
		return convertView;
	}
}
