/*
 * Loads a student's score record in the background and builds the pick-lists used to filter it by
 * year, subject and exam. getScoreInfo must succeed first. Its post-call stores the record in
 * score and copies its subject list into subject, and ShowYearDialog, ShowSubjectDialog and
 * ShowExamDialog then read those fields. Each Show method only builds and returns a dialog,
 * keeping the latest one in a field, and the caller is left to show it. getScore runs a further
 * query through ScoreFactory and hands the outcome straight to the activity without touching the
 * cached record.
 */
package com.melsarel.school.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.school.R;
import com.melsarel.school.activity.ScoreActivity;
import com.melsarel.school.adapter.PopupListAdapter;
import com.melsarel.school.adapter.SelecctYearAdapter;
import com.melsarel.school.entity.ScoreEntity;
import com.melsarel.school.entity.ScoreEntity.ExamEntity;
import com.melsarel.school.entity.ScoreEntity.SubjectEntity;
import com.melsarel.school.factory.ScoreFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScoreControl{
	
	private Dialog showYearDialog;
	private Dialog showSubjectDialog;
	private Dialog showExamDialog;
	
	/**
	 * Starts empty and is replaced only by getSubject, so until getScoreInfo succeeds
	 * ShowExamDialog finds no match and returns null.
	 */
	List<SubjectEntity> subject = new ArrayList<SubjectEntity>();
	/**
	 * Set by getExam to the exam list of the subject last matched in ShowExamDialog.
	 */
	List<ExamEntity> exam = new ArrayList<ExamEntity>();
	
	/**
	 * Null until getScoreInfo succeeds; ShowSubjectDialog dereferences score.subject, so calling
	 * it earlier throws NullPointerException.
	 */
	private ScoreEntity score;
			
	public void getScoreInfo(final ScoreActivity scoreActivity){
		
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(scoreActivity, null);
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>(){

					@Override
					public Void call() {
						progressDialog.show();
						return null;
					}
					
				}, 
				new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>(){

					@Override
					public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener)
					{
						return new ScoreFactory().getScoreInfo(scoreActivity);
					}}
				, 
				new AsyncTaskEmulate.PostCall<Map<String, Object>>(){

					@Override
					public void handle(Map<String, Object> result) {
						// Dismissed before ret is read, so the dialog goes away even if parsing
						// the result throws.
						progressDialog.dismiss();
						
						// The map must carry "ret" whose text parses as an int; 0 means success,
						// and any other value shows "msg" and closes the activity.
						if (Integer.valueOf(result.get("ret").toString()) == 0) 
						{
							scoreActivity.getScoreInfoSuccessed(scoreActivity, (ScoreEntity)result.get("score_info"));
							// Cached here so the Show methods build their lists from the same
							// record the activity was just given.
							ScoreControl.this.score = (ScoreEntity)result.get("score_info");						
							getSubject((ScoreEntity)result.get("score_info"));
						}else{					
							ToastUtil.ToastLengthLong(scoreActivity,result.get("msg").toString());
							scoreActivity.finish();
						}						
					}}
				, null);
		
	}

	protected void getSubject(ScoreEntity score) {
		
		// A null subject list leaves the previous list (initially empty) in place, so
		// ShowExamDialog then finds nothing.
		if (score.subject != null) {
			subject = score.subject;
		}
		     
		
	}

	protected void getExam(SubjectEntity subject) {
		
		if (subject != null) {
			
			exam = subject.exam;
			
		}
		
	}

	public Dialog ShowYearDialog(ScoreActivity scoreActivity){
		
		View mVGroup = LayoutInflater.from(scoreActivity).inflate(R.layout.score_popup_listview_layout, null);
		TextView tvTitle = (TextView) mVGroup.findViewById(R.id.tv_title_text);
		tvTitle.setText(scoreActivity.getString(R.string.str_answer_pls_choose_year));
		ListView lvList = (ListView) mVGroup.findViewById(R.id.lv_choose);
		
		showYearDialog = new Dialog(scoreActivity, R.style.transparentDialogTheme);
		showYearDialog.addContentView(mVGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		SelecctYearAdapter adapter = new SelecctYearAdapter(scoreActivity, score);
		lvList.setAdapter(adapter);
		// Color value 0 is fully transparent, so tapped rows show no highlight.
		lvList.setSelector(new ColorDrawable(0));		
		
		
		return showYearDialog;
	}
	
	
	public Dialog ShowSubjectDialog(ScoreActivity scoreActivity){
		
		View mVGroup = LayoutInflater.from(scoreActivity).inflate(R.layout.score_popup_listview_layout, null);
		TextView tvTitle = (TextView) mVGroup.findViewById(R.id.tv_title_text);
		tvTitle.setText(scoreActivity.getString(R.string.str_answer_pls_choose_proj));
		ListView lvList = (ListView) mVGroup.findViewById(R.id.lv_choose);
		
		showSubjectDialog = new Dialog(scoreActivity, R.style.transparentDialogTheme);
		showSubjectDialog.addContentView(mVGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// With no subjects a toast is shown and null returned; the dialog built above stays in
		// showSubjectDialog but is not returned, so callers must null-check before showing.
		if (score.subject != null) {
			
			PopupListAdapter adapter = new PopupListAdapter(scoreActivity, score, true);
			lvList.setAdapter(adapter);
			lvList.setSelector(new ColorDrawable(0));
			return showSubjectDialog;

		}else{
		
		
			ToastUtil.ToastLengthLong(scoreActivity, scoreActivity.getString(R.string.str_answer_no_subject));
	
		}
		
		return null;
		
	}
	
	public Dialog ShowExamDialog(ScoreActivity scoreActivity, int subjectID){
		
		View mVGroup = LayoutInflater.from(scoreActivity).inflate(R.layout.score_popup_listview_layout, null);
		TextView tvTitle = (TextView) mVGroup.findViewById(R.id.tv_title_text);
		tvTitle.setText(scoreActivity.getString(R.string.str_answer_pls_choose_exam));
		ListView lvList = (ListView) mVGroup.findViewById(R.id.lv_choose);
		
		
		showExamDialog = new Dialog(scoreActivity, R.style.transparentDialogTheme);
		showExamDialog.addContentView(mVGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		SubjectEntity se = null;
		
		// The loop does not stop at a match, so with duplicate ids the last one wins: ids [3, 5,
		// 3] and subjectID 3 select index 2.
		for (int i = 0; i < subject.size(); i++) {
			
			if (subject.get(i).id == subjectID) {
				se = subject.get(i);
			}
			
		}		
		
		// A subject without an exam list is treated like a missing subject: a toast and a null
		// return.
		if (se != null && se.exam != null) {
			
			getExam(se);
			
			// The adapter receives the matched subject itself, not the exam field that getExam has
			// just set.
			PopupListAdapter adapter = new PopupListAdapter(scoreActivity, se, false);
			lvList.setAdapter(adapter);
			lvList.setSelector(new ColorDrawable(0));
			return showExamDialog;

		}else{
		
		
			ToastUtil.ToastLengthLong(scoreActivity, scoreActivity.getString(R.string.str_answer_no_exam));

			return null;
			
		}
		
	}

	/**
	 * Runs without a progress dialog and passes map unchanged to ScoreFactory.getScore. Success
	 * goes to getScoreSuccessed and a failure's msg to getScoreFailed. Unlike getScoreInfo, it
	 * neither closes the activity nor updates score, so the pick-lists keep reflecting the record
	 * loaded first.
	 */
	public void getScore(final ScoreActivity scoreActivity, final Map<String , Object> map){
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>(){

					@Override
					public Void call() {
						return null;
					}
					
				}, 
				new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>(){

					@Override
					public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener)
					{
						return new ScoreFactory().getScore(scoreActivity, map);
					}}
				, 
				new AsyncTaskEmulate.PostCall<Map<String, Object>>(){

					@Override
					public void handle(Map<String, Object> result) {
						
						if (Integer.valueOf(result.get("ret").toString()) == 0) 
						{
							
							scoreActivity.getScoreSuccessed(scoreActivity, (ScoreEntity)result.get("score_info"));
						
						
						}else{	
							
							scoreActivity.getScoreFailed(result.get("msg").toString());
						
						}						
					}}
				, null);
		
	}
	
}
