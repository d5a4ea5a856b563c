package com.melsarel.learn.resources.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melsarel.learn.resources.lib.entity.QuestionEntity;

/**
 * 判断题: 选择正确或错误
 */
public class QuestionJudgeView extends QuestionQAndAView {

	private RadioGroup mRgJudge;

	public QuestionJudgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRgJudge = (RadioGroup) findViewById(R.id.rg_judge);
		mRgJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 换题时清除选择也会回调, 这时没有作答
				if (checkedId != -1) {
					answered(((RadioButton) findViewById(checkedId)).getText().toString());
				}
			}
		});
	}

	@Override
	public void setQuestionEntity(QuestionEntity questionEntity, String dirPath) {
		mQuestionEntity = null;
		mRgJudge.clearCheck();
		super.setQuestionEntity(questionEntity, dirPath);
	}
}
