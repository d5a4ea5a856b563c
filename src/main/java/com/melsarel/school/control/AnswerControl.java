/*
 * Loads a question and submits chosen answers for AnswerActivity, keeping the loaded AnswerEntity
 * and an open flag between calls. getQuestionInfo fetches through AnswerFactory behind a progress
 * dialog and reports the entity via getQuestionComplete. setChoosen must be called before
 * submitAnswer, which sends the stored entity with the choices joined by commas and hands the
 * factory's result unchanged to submitAnswerComplete.
 */
package com.melsarel.school.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.school.activity.AnswerActivity;
import com.melsarel.school.entity.AnswerChoosenEntity;
import com.melsarel.school.entity.AnswerEntity;
import com.melsarel.school.factory.AnswerFactory;

import java.util.List;
import java.util.Map;

public class AnswerControl {

	
	/**
	 * Set true only after a load whose outer ret is 0 and whose entity has ret 0 and answer_flag
	 * 1; every other non-empty result sets it false.
	 */
	private boolean isAnswerStateOpen = false;

	private AnswerEntity answerEntity;
	private List<String> choosen;

	public void getQuestionInfo(final Context context) {
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse((Activity)context, null);
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				// Skips showing the dialog over an activity that is already closing.
				if(!((Activity)context).isFinishing()) {
				progressDialog.show();
				}
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new AnswerFactory().getQuestionInfo(context);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				// Checked first because the prepare step may have skipped showing it.
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A null or empty result does nothing: no callback runs and the flag keeps its old
				// value.
				if(result!=null&&result.size()>0)
				{
					// This outer ret is the request status; the entity's own ret is checked
					// separately below.
					if(Integer.valueOf(result.get("ret").toString())==0)
					{
						answerEntity = (AnswerEntity)result.get("question_info");
						if (answerEntity.ret == 0) {
							if (answerEntity.answer_flag == 1) {
								isAnswerStateOpen = true;
							} else {
								isAnswerStateOpen = false;
							}
						} else {
							isAnswerStateOpen = false;
						}
						((AnswerActivity)context).getQuestionComplete(answerEntity);
					} else {
						isAnswerStateOpen = false;
						((AnswerActivity)context).getQuestionComplete(null);
					}
				}
			}
		}, null);
	}

	/**
	 * Each comma-separated piece becomes one unchecked option appended to answers: "A,B,C" adds
	 * three, and since String.split drops trailing empty pieces "A,B," adds two. Existing entries
	 * are kept, so a second call adds the options again.
	 */
	public static void parseAnswers(AnswerEntity answerEntity, String answerStr) {
		String[] buffer = answerStr.split(",");
		for (int i = 0; i < buffer.length; i++) {
			AnswerChoosenEntity mAnswerChoosenBean = new AnswerChoosenEntity();
			mAnswerChoosenBean.isChecked = false;
			mAnswerChoosenBean.answer = buffer[i];
			answerEntity.answers.add(mAnswerChoosenBean);
		}
	}

	public boolean getAnswerState() {
		return isAnswerStateOpen;
	}

	public AnswerEntity getAnswerBean() {
		return answerEntity;
	}

	public void submitAnswer(final AnswerActivity answerActivity) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				// The choices are joined when the background step runs, so setChoosen must already
				// have been called.
				return new AnswerFactory().submitAnswer(answerActivity,answerEntity,getPushAnswerString());
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				answerActivity.submitAnswerComplete(result);
			}
		}, null);
	}

	public void setChoosen(List<String> toChoosen) {
		this.choosen = toChoosen;
	}

	/**
	 * Joins choices with commas and no trailing comma: ["A","C"] gives "A,C" and an empty list
	 * gives "".
	 */
	public String getPushAnswerString() {
		String result = "";
		int size = choosen.size();
		for (int i = 0; i < size; i++) {
			if (i == size - 1) {
				result += choosen.get(i);
			} else {
				result += choosen.get(i) + ",";
			}
		}
		return result;
	}
}
