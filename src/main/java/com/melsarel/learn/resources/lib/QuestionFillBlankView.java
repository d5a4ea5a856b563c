package com.melsarel.learn.resources.lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 填空题: 与问答题一样输入答案
 */
public class QuestionFillBlankView extends QuestionQAndAView {

	public QuestionFillBlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
