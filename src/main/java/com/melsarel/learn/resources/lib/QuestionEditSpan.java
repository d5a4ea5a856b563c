package com.melsarel.learn.resources.lib;

import android.app.Activity;
import android.text.style.UnderlineSpan;

/**
 * 阅读器中待作答（可编辑）的题目位置, 以下划线标出
 */
public class QuestionEditSpan extends UnderlineSpan {

	public QuestionEditSpan(Activity activity, int index, String subType, int type) {
		super();
	}
}
