/*
 * Displays one work item, identified by the "work_id" intent extra, and starts its load through
 * WorkControl.getWorkDetail as soon as the views are bound. getWorkDetailSuccessed fills the
 * header fields, picks one of three status panels from commitStatus and handle_time, and binds the
 * attachment list. Back finishes the screen, refresh repeats the load, and the answer button opens
 * WorkAnswerCommitActivity for a result. A result code of 1 raises the two static REFRESH_ flags,
 * which WorkListActivity reads, and reloads the detail.
 */
package com.melsarel.school.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.view.AlwaysMarqueeTextView;
import com.melsarel.school.R;
import com.melsarel.school.adapter.AttachNoScrollListViewAdapter;
import com.melsarel.school.control.WorkControl;
import com.melsarel.school.entity.WorkDetailEntity;
import com.melsarel.message.view.AttachNoScrollListView;
import com.melsarel.message.view.MyTextView;
import com.melsarel.school.view.PopListView;

public class WorkDetailActivity extends BaseActivity {

	private LinearLayout lyBtnBack;
	private LinearLayout lyBtnRefresh;
	private AlwaysMarqueeTextView tvTitle;
	private MyTextView tvDetail;
	private TextView tvSubjectName;
	private TextView tvTeacherName;
	private TextView tvWorkTime;
	private TextView tvWorkState;
	private PopListView popupView;
	/**
	 * Static flags shared across activities: set true here after an answer is committed, and
	 * cleared by WorkListActivity when it reloads the matching list.
	 */
	public static boolean REFRESH_WORKLIST = false;
	public static boolean REFRESH_WORKDATELIST = false;
	private Button btnAnswer;
	private LinearLayout lyBtnAnswer;
	private AttachNoScrollListView lvAttachMent;
	private RelativeLayout ryAttach;
	//未提交的状态
	private LinearLayout llyStatusUncommit;
	//已提交，等待批阅的状态
	private LinearLayout llyStatusCommited;
	private TextView tvAnswerContentCommited;
	private TextView tvWorkSubmitTime;
	private TextView tvEndTimeCommited;
	//已经过批阅状态，包括印象表达，老师评语
	private LinearLayout llyStatusExamine;
	private TextView tvAnswerContentExamine;
	private TextView tvTeacherComment;
	private TextView tvRating;
	private TextView tvWorkScore;
	private TextView tvExamineTime;
	private TextView tvEndTime;
	private TextView tvEndTimeExamine;

	private WidgetOnClickListener listener;
	private WorkControl workControl;
	private WorkDetailActivity context;

	private String workId;

	private AttachNoScrollListViewAdapter mAttachNoScrollListViewAdapter;

	/**
	 * Request code for the answer screen; onActivityResult checks it together with result code 1.
	 */
	private int REQUEST_CODE = 0x00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_detail);
		// setView runs first so every field exists before the detail load starts, and listeners
		// are attached last.
		this.setView();
		this.setValue();
		this.setListener();
	}

	private void setView() {
		lyBtnBack = (LinearLayout) findViewById(R.id.btn_back);
		lyBtnRefresh = (LinearLayout) findViewById(R.id.refresh_btn);
		tvTitle = (AlwaysMarqueeTextView) findViewById(R.id.tv_title);
		tvDetail = (MyTextView) findViewById(R.id.tv_detail_text);
		tvSubjectName = (TextView) findViewById(R.id.subject_name);
		tvTeacherName = (TextView) findViewById(R.id.teacher_name);
		tvWorkTime = (TextView) findViewById(R.id.work_time);
		tvWorkState = (TextView) findViewById(R.id.work_state);
		lvAttachMent = (AttachNoScrollListView) findViewById(R.id.attachment_listview);
		btnAnswer = (Button) findViewById(R.id.answer_btn);
		ryAttach = (RelativeLayout) findViewById(R.id.work_attachment_layout);
		lyBtnAnswer = (LinearLayout) findViewById(R.id.answer_btn_ll);
		llyStatusUncommit = (LinearLayout) findViewById(R.id.lly_status_uncommit);
		llyStatusCommited = (LinearLayout) findViewById(R.id.lly_status_commited);
		tvAnswerContentCommited = (TextView) findViewById(R.id.tv_answer_content_commited);
		tvWorkSubmitTime = (TextView) findViewById(R.id.tv_work_submit_time);
		llyStatusExamine = (LinearLayout) findViewById(R.id.lly_status_examine);
		tvAnswerContentExamine = (TextView) findViewById(R.id.tv_answer_content_examine);
		tvTeacherComment = (TextView) findViewById(R.id.tv_teacher_comment);
		tvRating = (TextView) findViewById(R.id.tv_rating);
		tvWorkScore = (TextView) findViewById(R.id.tv_work_score);
		tvExamineTime = (TextView) findViewById(R.id.tv_examine_time);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvEndTimeCommited = (TextView) findViewById(R.id.tv_end_time_commited);
		tvEndTimeExamine = (TextView) findViewById(R.id.tv_end_time_examine);
	}

	private void setValue() {
		context = this;
		// workId is reused by the refresh button and by the answer screen's intent; it is passed
		// on as is, so a missing extra gives null.
		workId = getIntent().getStringExtra("work_id");
		// The popup is handed to each attachment adapter built in getWorkDetailSuccessed.
		popupView = new PopListView(context);
		workControl = new WorkControl();
		workControl.getWorkDetail(context, workId);
	}

	private void setListener() {
		listener = new WidgetOnClickListener();
		lyBtnBack.setOnClickListener(listener);
		lyBtnRefresh.setOnClickListener(listener);
		btnAnswer.setOnClickListener(listener);
	}

	public void getWorkDetailSuccessed(WorkDetailEntity workDetailEntity) {
		tvTitle.setText(workDetailEntity.title);
		tvDetail.setText(workDetailEntity.detailText);
		tvSubjectName.setText(workDetailEntity.subject);
		tvTeacherName.setText(workDetailEntity.teacherName);
		tvWorkTime.setText(workDetailEntity.date);
		// commitStatus 0 means not submitted; any other value counts as submitted, and handle_time
		// then splits that into waiting for review (null) and reviewed (non-null).
		if(workDetailEntity.commitStatus == 0){
			//未提交
			llyStatusUncommit.setVisibility(View.VISIBLE);
			llyStatusCommited.setVisibility(View.GONE);
			llyStatusExamine.setVisibility(View.GONE);
			ScrollView svDetail = (ScrollView)this.findViewById(R.id.work_detail_sv);
			// In this state the scroll view's height is fixed at 320 dp, 640 px at density 2.0 via
			// dip2px; the other two states set it back to MATCH_PARENT.
			LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(this, 320));
			svDetail.setLayoutParams(laParams);
			tvWorkState.setText(R.string.str_commit_state_uncommit);
			tvWorkState.setTextColor(Color.RED);
			tvEndTime.setText(workDetailEntity.end_time);
		}else{
			//已提交
			if(workDetailEntity.handle_time == null){
				//已提交，未批阅
				llyStatusUncommit.setVisibility(View.GONE);
				llyStatusCommited.setVisibility(View.VISIBLE);
				llyStatusExamine.setVisibility(View.GONE);
				ScrollView svDetail = (ScrollView)this.findViewById(R.id.work_detail_sv);
				LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				svDetail.setLayoutParams(laParams);
				tvWorkState.setText(R.string.str_commit_state_commited);
				tvWorkState.setTextColor(Color.BLACK);
				tvAnswerContentCommited.setText(workDetailEntity.answer_content);
				tvWorkSubmitTime.setText(workDetailEntity.in_time);
				tvEndTimeCommited.setText(workDetailEntity.end_time);
			}else{
				//已提交， 批阅过
				llyStatusUncommit.setVisibility(View.GONE);
				llyStatusCommited.setVisibility(View.GONE);
				llyStatusExamine.setVisibility(View.VISIBLE);
				ScrollView svDetail = (ScrollView)this.findViewById(R.id.work_detail_sv);
				LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				svDetail.setLayoutParams(laParams);
				tvWorkState.setText(R.string.str_commit_state_examine);
				tvWorkState.setTextColor(Color.BLACK);
				tvAnswerContentExamine.setText(workDetailEntity.answer_content);
				tvTeacherComment.setText(workDetailEntity.reply);
				// level indexes strsForWorkLevel from 1: level 0 shows an empty rating, level 1
				// the first entry, level 3 the third.
				String[] workLevel = getResources().getStringArray(R.array.strsForWorkLevel);
				tvRating.setText(workDetailEntity.level == 0?"":workLevel[workDetailEntity.level - 1]);
				tvWorkScore.setText(workDetailEntity.score);
				tvExamineTime.setText(workDetailEntity.handle_time);
				tvEndTimeExamine.setText(workDetailEntity.end_time);
			}
		}
		
		// A new adapter is built on every load, so a refresh replaces the attachment rows rather
		// than adding to them.
		mAttachNoScrollListViewAdapter = new AttachNoScrollListViewAdapter(this, popupView, workDetailEntity.attachList);
		lvAttachMent.setAdapter(mAttachNoScrollListViewAdapter);
		// Runs after setAdapter, so the list's new items are in place when its height is set.
		ListViewUtil.setListViewHeight(lvAttachMent);
		ScrollView svDetail = (ScrollView)this.findViewById(R.id.work_detail_sv);
		//滑动到顶部
		svDetail.smoothScrollTo(0, 0);
		// attachList must be non-null here, since size() is called on it; an empty list hides the
		// whole attachment section.
		if(workDetailEntity.attachList.size() == 0){
			ryAttach.setVisibility(RelativeLayout.GONE);
		}else{
			ryAttach.setVisibility(RelativeLayout.VISIBLE);
		}
	}

	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */  
	public static int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
		// 22.5, plus 0.5 is 23.0, giving 23 instead of 22.
		return (int) (dpValue * scale + 0.5f);  
	}  

	/**
	 * Dispatches by comparing the clicked view with the three registered widgets; any other view
	 * is ignored.
	 */
	private class WidgetOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v == lyBtnBack){
				finish();
			}else if(v == lyBtnRefresh){
				// Refresh repeats the initial load with the same workId.
				workControl.getWorkDetail(context, workId);
			}else if(v == btnAnswer){
				Intent intent = new Intent(context, WorkAnswerCommitActivity.class);
				intent.putExtra("work_id", workId);
				// The answer screen gets the same work id, and its result returns through
				// onActivityResult with REQUEST_CODE.
				startActivityForResult(intent, REQUEST_CODE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 counts as a commit; any other result, such as a cancel, leaves the
		// flags and the view unchanged.
		if(requestCode == REQUEST_CODE && resultCode == 1){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Both flags are raised so WorkListActivity reloads the per-date list on resume and
			// the date list when it leaves the expanded view.
			REFRESH_WORKLIST = true;
			REFRESH_WORKDATELIST = true;
			workControl.getWorkDetail(this, workId);
		}
	}
}
