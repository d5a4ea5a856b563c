/*
 * An exam-series screen with two tabs, each showing its own grid of subjects for type 1 or type 2.
 * onCreate finds the views, sets up the adapters and the control, then registers the listeners.
 * onResume reloads both types on every resume. Results come back through setSubjectListData and
 * refreshSubjectList, keyed by type. Tapping a subject opens the book list with that type and
 * subject.
 */
package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.melsarel.learn.resources.lib.adapter.ExamSubjectAdapter;
import com.melsarel.learn.resources.lib.control.WinExamControl;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.library.BaseActivity;

import java.util.ArrayList;

/** 
 * 考试系列界面
 */
public class WinExamActivity extends BaseActivity{
	/**
	 * These codes go to the control and into the "examType" extra. In the setters below, any value
	 * other than 1 selects the college adapter.
	 */
	private static final int EXAM_JUNIOR_TYPE = 1;
	private static final int EXAM_COLLEGE_TYPE = 2;
	private RadioGroup mRgTab;
	private GridView mGvExamJunior;
	private GridView mGvExamCollege;
	private ExamSubjectAdapter mExamJuniorSubjectAdapter;
	private ExamSubjectAdapter mExamCollegeSubjectAdapter;
	private WinExamControl mWinExamControl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_exam);
		setView();
		setValue();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mWinExamControl.loadWinExamSubject(EXAM_JUNIOR_TYPE);
		mWinExamControl.loadWinExamSubject(EXAM_COLLEGE_TYPE);
	}
	
	private void setView(){
		mRgTab = (RadioGroup)findViewById(R.id.rg_tab_switch_exam);
		mGvExamJunior = (GridView)findViewById(R.id.gv_exam_junior);
		mGvExamCollege = (GridView)findViewById(R.id.gv_exam_college);
	}
	
	private void setValue(){
		// This runs before setListener, so the tab listener is not yet registered and does not
		// fire. The grids keep the visibility set in the layout.
		mRgTab.getChildAt(0).performClick();	//进入默认显示初中考试系列
		mExamJuniorSubjectAdapter = new ExamSubjectAdapter(this);
		mExamCollegeSubjectAdapter = new ExamSubjectAdapter(this);
		mGvExamJunior.setAdapter(mExamJuniorSubjectAdapter);
		mGvExamCollege.setAdapter(mExamCollegeSubjectAdapter);
		mWinExamControl = new WinExamControl(this);
	}
	
	private void setListener(){
		mRgTab.setOnCheckedChangeListener(onTabCheckedChangeListener);
		mGvExamJunior.setOnItemClickListener(onJuniorSubjectItemClickListener);
		mGvExamCollege.setOnItemClickListener(onCollegeSubjectItemClickListener);
	}
	
	private AdapterView.OnItemClickListener onJuniorSubjectItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
			// The adapter returns the SubjectEntity itself, not a map.
			SubjectEntity subjectEntity = (SubjectEntity)arg0.getItemAtPosition(arg2);
			startBookListActivity(EXAM_JUNIOR_TYPE, subjectEntity);
		}
	};
	
	private AdapterView.OnItemClickListener onCollegeSubjectItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0,
				View arg1, int arg2, long arg3) {
			SubjectEntity subjectEntity = (SubjectEntity)arg0.getItemAtPosition(arg2);
			startBookListActivity(EXAM_COLLEGE_TYPE, subjectEntity);
		}
	};
	
	private RadioGroup.OnCheckedChangeListener onTabCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any checked id other than the junior button shows the college grid.
			if(checkedId == R.id.rb_exam_junior){
				// 初中
				mGvExamJunior.setVisibility(View.VISIBLE);
				mGvExamCollege.setVisibility(View.GONE);
			} else {
				// 高中
				mGvExamJunior.setVisibility(View.GONE);
				mGvExamCollege.setVisibility(View.VISIBLE);
			}
		}
	};
	
	private void startBookListActivity(int examType,SubjectEntity subjectEntity){
		Intent intent = new Intent(this, WinExamBookListActivity.class);
		intent.putExtra("examType", examType);
		intent.putExtra("subject", subjectEntity);
		startActivity(intent);
	}
	
	/**
	 * Only replaces the adapter's data; refreshSubjectList must be called to redraw it.
	 */
	public void setSubjectListData(ArrayList<SubjectEntity> subjectEntities,int winExamType){
		if(winExamType == EXAM_JUNIOR_TYPE){
			mExamJuniorSubjectAdapter.setSubjectEntities(subjectEntities);
		} else {
			mExamCollegeSubjectAdapter.setSubjectEntities(subjectEntities);
		}
	}
	
	/**
	 * Redraws the grid for the given type, with the same junior-or-else-college rule.
	 */
	public void refreshSubjectList(int winExamType){
		if(winExamType == EXAM_JUNIOR_TYPE){
			mExamJuniorSubjectAdapter.notifyDataSetChanged();
		} else {
			mExamCollegeSubjectAdapter.notifyDataSetChanged();
		}
	}
}
