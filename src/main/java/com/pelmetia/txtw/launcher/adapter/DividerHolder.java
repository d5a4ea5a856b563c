package com.pelmetia.txtw.launcher.adapter;

import android.widget.TextView;

/**
 * 网格项右边和下边的分隔线
 */
public class DividerHolder {
	public TextView verticalLine;
	public TextView horizontalLine;
}
