package com.pelmetia.txtw.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 桌面图标: 上面是图标, 下面是名称。
 */
public class BubbleTextView extends TextView {

	public BubbleTextView(Context context) {
		super(context);
	}

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
