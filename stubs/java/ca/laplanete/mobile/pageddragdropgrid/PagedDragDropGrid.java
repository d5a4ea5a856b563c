/*
 * Stand-in for the PagedDragDropGrid library (not served by any registry): a horizontally paged
 * grid. Each page is one screen wide and holds the adapter's items in its columns and rows; the
 * grid snaps to the nearest page and reports page changes. Dragging items is not stood in for.
 */
package ca.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class PagedDragDropGrid extends HorizontalScrollView {

	private PagedDragDropGridAdapter adapter;
	private OnPageChangedListener listener;
	private LinearLayout pages;
	private int currentPage = 0;

	public PagedDragDropGrid(Context context) {
		this(context, null);
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		pages = new LinearLayout(context);
		pages.setOrientation(LinearLayout.HORIZONTAL);
		addView(pages);
	}

	public void setAdapter(PagedDragDropGridAdapter adapter) {
		this.adapter = adapter;
		notifyDataSetChanged();
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 按适配器重新生成各页
	 */
	public void notifyDataSetChanged() {
		pages.removeAllViews();
		if (adapter == null) {
			return;
		}
		int pageWidth = getResources().getDisplayMetrics().widthPixels;
		for (int page = 0; page < adapter.pageCount(); page++) {
			GridLayout grid = new GridLayout(getContext());
			grid.setColumnCount(adapter.columnCount());
			grid.setRowCount(adapter.rowCount());
			for (int index = 0; index < adapter.itemCountInPage(page); index++) {
				GridLayout.LayoutParams params = new GridLayout.LayoutParams();
				params.width = pageWidth / adapter.columnCount();
				grid.addView(adapter.view(page, index), params);
			}
			pages.addView(grid, new LinearLayout.LayoutParams(pageWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		currentPage = 0;
		scrollTo(0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
			int page = (getScrollX() + getWidth() / 2) / getWidth();
			smoothScrollTo(page * getWidth(), 0);
			if (page != currentPage) {
				currentPage = page;
				if (listener != null) {
					listener.onPageChanged(this, page);
				}
			}
		}
		return handled;
	}
}
