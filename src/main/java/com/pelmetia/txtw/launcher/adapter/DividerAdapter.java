package com.pelmetia.txtw.launcher.adapter;

import android.widget.BaseAdapter;

/**
 * 带分隔线的网格: 按位置算出所在的行和是否最后一列, 子类据此隐藏分隔线。
 */
public abstract class DividerAdapter extends BaseAdapter {

	/** 每行的列数 */
	protected static final int numColumns = 4;

	protected int getRowIndex(int position) {
		return position / numColumns;
	}

	protected boolean isLastColumn(int position) {
		return position % numColumns == numColumns - 1;
	}
}
