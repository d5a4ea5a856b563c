package com.melsarel.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 答案选项表格：不滚动，按全部选项的高度显示
 */
public class AnswerGridView extends GridView {

	public AnswerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
