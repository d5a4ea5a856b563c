package com.pelmetia.txtw.launcher.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * DragGridScreenEdit 的适配器: 交换两项、拖动开始和结束的回调以及拖动图片的大小。
 */
public abstract class BaseDragGridAdapter extends BaseAdapter {

	/** 该项不能拖动 */
	public abstract boolean ignoreLongClick(int position);

	/** 把 startPosition 的项移到 dropPosition, 成功返回 true */
	public abstract boolean exchange(int startPosition, int dropPosition);

	public abstract void callAfterStopGesture(boolean canExchange);

	public abstract void beginStartDragAndDrop(int startPosition);

	public abstract int getNumColumns();

	public abstract int getHorizontalSpacing();

	public abstract int getDragImgWidth();

	public abstract int getDragImgHeight();

	public abstract boolean delegateLongClick(AdapterView<?> adapterView, View view, int position, long id);

	/** 不含添加项的屏幕数 */
	public abstract int getTotalScreen();
}
