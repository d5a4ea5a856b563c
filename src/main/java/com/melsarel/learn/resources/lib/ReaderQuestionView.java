/*
 * Shows a list of questions one at a time, with previous/next navigation, a position counter and
 * an answer/description panel that can be toggled open and closed. After inflation,
 * onFinishInflate finds the child views and wires their clicks. setQuestionEntities must then be
 * called to supply data and show the first question. Each navigation step calls showQuestionView,
 * which swaps in a view for the question's type, then refreshBottom, which restyles the bottom bar
 * from questionIndex. The single-choice view holds a reference back to this view so it can call
 * answeredQuestion, which records the answer in the shared list.
 */
package com.melsarel.learn.resources.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.learn.resources.lib.entity.QuestionEntity;

import java.util.ArrayList;

/** 
 * 图书阅读器底部布局
 */
public class ReaderQuestionView extends RelativeLayout{
	private TextView mTvShowAnswer;	// 显示答案和描述按钮
	private TextView mTvPreQuestion;	// 上一题
	private TextView mTvNextQuestion;	// 下一题
	private TextView mTvQuestionIndex;	// 现在是第几题
	private LinearLayout mLLayoutQuestionContent;	// 显示各题型View的容器
	private ScrollView mSvAnswerDesc;	// 显示答案和描述
	private TextView mTvAnswer;		// 答案
	private TextView mTvDesc;		// 描述
	private ArrayList<QuestionEntity> mQuestionEntities;
	/**
	 * Zero-based index into mQuestionEntities; the counter shows it plus one.
	 */
	private int questionIndex;		//当前为第几题
	private Context context;
	private QuestionSingleChoiceView mQuestionSingleChoiceView;
	private QuestionJudgeView mQuestionJudgeView;
	private QuestionQAndAView mQuestionQAndAView;
	private QuestionFillBlankView mQuestionFillBlankView;
	private LayoutInflater mLayoutInflater;
	/**
	 * Passed unchanged to every question view's setQuestionEntity.
	 */
	private String mDirPath;
	
	public ReaderQuestionView(Context context) {
		super(context);
	}
	
	public ReaderQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ReaderQuestionView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setView();
		setListener();
	}
	
	/**
	 * Stores the caller's list itself rather than a copy, so answeredQuestion changes the caller's
	 * entities. Always restarts at the first question.
	 */
	public void setQuestionEntities(ArrayList<QuestionEntity> questionEntities,String dirPath){
		mQuestionEntities = questionEntities;
		mDirPath = dirPath;
		questionIndex = 0;
		showFirstQuestion();
	}
	
	private void setView(){
		context = getContext();
		mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTvShowAnswer = (TextView)findViewById(R.id.tv_show_answer);
		mTvPreQuestion = (TextView)findViewById(R.id.tv_pre_question);
		mTvNextQuestion = (TextView)findViewById(R.id.tv_next_question);
		mTvQuestionIndex = (TextView)findViewById(R.id.tv_question_index);
		mLLayoutQuestionContent = (LinearLayout)findViewById(R.id.llayout_question_content);
		mSvAnswerDesc = (ScrollView)findViewById(R.id.sv_answer_desc);
		mTvAnswer = (TextView)findViewById(R.id.tv_answer);
		mTvDesc = (TextView)findViewById(R.id.tv_desc);
	}
	
	private void setListener(){
		mTvShowAnswer.setOnClickListener(onClickListener);
		mTvPreQuestion.setOnClickListener(onClickListener);
		mTvNextQuestion.setOnClickListener(onClickListener);
	}
	
	private View.OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.tv_show_answer){
				// 显示答案和描述
				if(mSvAnswerDesc.getVisibility() == View.GONE){
					mSvAnswerDesc.setVisibility(View.VISIBLE);
				} else {
					mSvAnswerDesc.setVisibility(View.GONE);
				}
			} else if(v.getId() == R.id.tv_pre_question){
				// 上一题
				showPreQuestion();
			} else if(v.getId() == R.id.tv_next_question){
				// 下一题
				showNextQuestion();
			}
		}
	}; 
	
	private void showFirstQuestion(){
		// A null or empty list leaves the content area and bar untouched.
		if(mQuestionEntities != null && !mQuestionEntities.isEmpty()){
			QuestionEntity questionEntity = mQuestionEntities.get(questionIndex);
			showQuestionView(questionEntity);
			refreshBottom();
		}
	}
	
	private void showPreQuestion(){
		// At index 0 nothing happens, which matches the disabled colour refreshBottom gives the
		// previous button there.
		if(mQuestionEntities != null && !mQuestionEntities.isEmpty() && questionIndex > 0 && mQuestionEntities.size() > questionIndex){
			questionIndex--;
			QuestionEntity questionEntity = mQuestionEntities.get(questionIndex);
			showQuestionView(questionEntity);
			refreshBottom();
		}
	}
	
	private void showNextQuestion(){
		// Example: with 3 questions and index 2, 3 - 1 > 2 is false, so the index stays at the
		// last question.
		if(mQuestionEntities != null && !mQuestionEntities.isEmpty() && questionIndex >= 0 && mQuestionEntities.size() - 1 > questionIndex){
			questionIndex++;
			QuestionEntity questionEntity = mQuestionEntities.get(questionIndex);
			showQuestionView(questionEntity);
			refreshBottom();
		}
	}
	
	/**
	 * The previous and next buttons are only recoloured, never disabled; clicks at either end are
	 * ignored by the guards above. Example: index 2 of 5 gives "3/5". With a single question, both
	 * buttons get the disabled colour. The show-answer button is enabled only when the entity has
	 * a non-empty before-answer.
	 */
	private void refreshBottom(){
		if(mQuestionEntities != null && !mQuestionEntities.isEmpty()){
			if(questionIndex == 0){
				// 首页
				mTvPreQuestion.setTextColor(context.getResources().getColor(R.color.reader_bottom_disable));
			} else {
				mTvPreQuestion.setTextColor(context.getResources().getColor(R.color.reader_bottom_enable));
			}
			
			if(questionIndex == mQuestionEntities.size() - 1){
				// 尾页
				mTvNextQuestion.setTextColor(context.getResources().getColor(R.color.reader_bottom_disable));
			} else {
				mTvNextQuestion.setTextColor(context.getResources().getColor(R.color.reader_bottom_enable));
			}
			
			mTvQuestionIndex.setText((questionIndex + 1) + "/" + mQuestionEntities.size());
			
			QuestionEntity questionEntity = mQuestionEntities.get(questionIndex);
			if(StringUtil.isEmpty(questionEntity.getBeforeAnswer())){
				mTvShowAnswer.setTextColor(context.getResources().getColor(R.color.reader_bottom_disable));
				mTvShowAnswer.setEnabled(false);
			} else {
				mTvShowAnswer.setTextColor(context.getResources().getColor(R.color.reader_bottom_enable));
				mTvShowAnswer.setEnabled(true);
			}
			
			mTvAnswer.setText(questionEntity.getAnswer());
			mTvDesc.setText(questionEntity.getDescription());
		}
	}
	
	private void showQuestionView(QuestionEntity questionEntity){
		// Clearing first detaches the cached question view, so the same instance can be added
		// again without already having a parent. Hiding the panel keeps the last answer from
		// showing on the new question.
		mLLayoutQuestionContent.removeAllViews();
		mSvAnswerDesc.setVisibility(View.GONE);
		View view = null;
		switch (questionEntity.getType()) {
			case 1:
				// 单选题
				view = getSingleChoiceView(questionEntity);
				break;
			case 5:
				// 填空题
				view = getFillBlankView(questionEntity);
				break;
			case 3:
				// 判断题
				view = getJudgeView(questionEntity);
				break;
			case 6:
				// 问答题
				view = getQAndAView(questionEntity);
				break;
			// A type code that no case handles leaves the content area empty.
			default:
				break;
		}
		
		if(view != null){
			mLLayoutQuestionContent.addView(view);
		}
	}
	
	/**
	 * Inflated once with no parent, then reused and rebound for every later fill-blank question.
	 * The other three getters follow the same pattern.
	 */
	private View getFillBlankView(QuestionEntity questionEntity){
		if(mQuestionFillBlankView == null){
			mQuestionFillBlankView = (QuestionFillBlankView)mLayoutInflater.inflate(R.layout.question_fill_blank, null);
		}
		mQuestionFillBlankView.setQuestionEntity(questionEntity,mDirPath);
		return mQuestionFillBlankView;
	}
	
	private View getJudgeView(QuestionEntity questionEntity){
		if(mQuestionJudgeView == null){
			mQuestionJudgeView = (QuestionJudgeView)mLayoutInflater.inflate(R.layout.question_judge, null);
		}
		mQuestionJudgeView.setQuestionEntity(questionEntity,mDirPath);
		return mQuestionJudgeView;
	}
	
	private View getQAndAView(QuestionEntity questionEntity){
		if(mQuestionQAndAView == null){
			mQuestionQAndAView =(QuestionQAndAView)mLayoutInflater.inflate(R.layout.question_q_and_a, null);
		}
		mQuestionQAndAView.setQuestionEntity(questionEntity,mDirPath);
		return mQuestionQAndAView;
	}
	
	private View getSingleChoiceView(QuestionEntity questionEntity){
		if(mQuestionSingleChoiceView == null){
			mQuestionSingleChoiceView = (QuestionSingleChoiceView)mLayoutInflater.inflate(R.layout.question_single_choice, null);
			// Only the single-choice view gets this back-reference, so only it can report answers
			// through answeredQuestion.
			mQuestionSingleChoiceView.setReaderQuestionView(this);
		}
		mQuestionSingleChoiceView.setQuestionEntity(questionEntity,mDirPath);
		return mQuestionSingleChoiceView;
	}

	/**
	 * Finds the first entity whose content equals the answered one and stores the answer as its
	 * before-answer, so refreshBottom enables the answer button when the user returns to it. The
	 * button is enabled here even when no entity matches. mQuestionEntities must already be set.
	 */
	public void answeredQuestion(QuestionEntity questionEntity) {
		for(QuestionEntity entity : mQuestionEntities){
			if(entity.getContent().equals(questionEntity.getContent())){
				entity.setBeforeAnswer(questionEntity.getAnswer());
				break;
			}
		}
		mTvShowAnswer.setTextColor(context.getResources().getColor(R.color.reader_bottom_enable));
		mTvShowAnswer.setEnabled(true);
	}
}
