package com.melsarel.learn.resources.lib;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.learn.resources.lib.entity.QuestionEntity;
import com.melsarel.learn.resources.lib.util.BookUtil;

/**
 * 问答题: 显示题目（含图片）, 输入答案后交给所在的ReaderQuestionView记为已作答.
 * 其他题型在此基础上换用各自的作答方式.
 */
public class QuestionQAndAView extends LinearLayout {

	protected QuestionEntity mQuestionEntity;
	private TextView mTvQuestion;
	private EditText mEtAnswer;
	private ReaderQuestionView mReaderQuestionView;

	public QuestionQAndAView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTvQuestion = (TextView) findViewById(R.id.tv_question);
		mEtAnswer = (EditText) findViewById(R.id.ed_content);
		if (mEtAnswer != null) {
			mEtAnswer.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (!StringUtil.isEmpty(s.toString().trim())) {
						answered(s.toString().trim());
					}
				}
			});
		}
	}

	public void setReaderQuestionView(ReaderQuestionView readerQuestionView) {
		this.mReaderQuestionView = readerQuestionView;
	}

	/**
	 * 显示题目; dirPath为题目所在目录, 图片在其img子目录下
	 */
	public void setQuestionEntity(QuestionEntity questionEntity, String dirPath) {
		mQuestionEntity = questionEntity;
		String content = questionEntity.getContent();
		SpannableString span = BookUtil.getImageSpan(getContext(),
				new SpannableString(content == null ? "" : content), content, dirPath + "/img");
		mTvQuestion.setText(span == null ? "" : span);
		if (mEtAnswer != null) {
			mEtAnswer.setText(questionEntity.getBeforeAnswer());
		}
	}

	/**
	 * 记录作答, 所在的阅读器随之可以显示答案
	 */
	protected void answered(String answer) {
		ReaderQuestionView readerQuestionView = mReaderQuestionView;
		ViewParent parent = getParent();
		while (readerQuestionView == null && parent != null) {
			if (parent instanceof ReaderQuestionView) {
				readerQuestionView = (ReaderQuestionView) parent;
			}
			parent = parent.getParent();
		}
		if (readerQuestionView != null && mQuestionEntity != null) {
			QuestionEntity answeredEntity = new QuestionEntity();
			answeredEntity.setContent(mQuestionEntity.getContent());
			answeredEntity.setAnswer(answer);
			readerQuestionView.answeredQuestion(answeredEntity);
		}
	}
}
