package com.melsarel.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 附件列表：不滚动，按全部行的高度显示(放在ScrollView里)
 */
public class AttachNoScrollListView extends ListView {

	public AttachNoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
