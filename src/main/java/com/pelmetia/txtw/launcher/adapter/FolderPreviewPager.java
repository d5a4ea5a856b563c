/*
 * Draws a row of page indicator bars: one ImageView per page, each an equal slice of the screen
 * width, with the current page coloured differently from the rest. setTotalItems rebuilds the
 * whole row, and every layout pass rebuilds it again, while setCurrentItem only recolours the bars
 * already there. The two counters are the only state, and both setters return early when the value
 * is unchanged.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.child.R;

/**
 * Displays the page position indicators for the folder preview.
 */
public class FolderPreviewPager extends ViewGroup {

	public FolderPreviewPager(Context _context, AttributeSet attrs) {
		super(_context, attrs);
		initPager();
	}

	public FolderPreviewPager(Context _context) {
		super(_context);
		initPager();
	}

	private void initPager() {
		setFocusable(false);
		// Clearing this flag lets the framework run the draw pass for this group, which a
		// ViewGroup skips by default.
		setWillNotDraw(false);
	}

	/*
	 * 布局时重新创建分页指示点
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are rebuilt on every layout pass, so the bars follow the current count; with
		// zero pages the existing children are left as they are.
		if (mTotalItems > 0)
			createLayout();
	}

	private void updateLayout() {
		for (int i = 0; i < getChildCount(); i++) {
			ImageView _dot = (ImageView) getChildAt(i);
			// This only recolours existing bars, so an index outside 0 to childCount-1 leaves
			// every bar in the normal colour.
			if (i == mCurrentItem) {
				_dot.setBackgroundColor(getContext().getResources().getColor(R.color.folder_preview_pager_pressed));
			} else {
				_dot.setBackgroundColor(getContext().getResources().getColor(R.color.folder_preview_pager_normal));
			}
		}
	}

	private void createLayout() {
		// Old bars are removed first, so with one page or fewer the row ends up empty.
		detachAllViewsFromParent();

		if (mTotalItems <= 1) {
			return;
		}

		int _surfaceWidth = ScreenUtil.getScreenWidth(getContext());
		// Integer division sets each bar's width: 1080 px over 4 pages gives 270 px per bar, so
		// bar 2 spans 540 to 810.
		int _moreWidth = (_surfaceWidth / mTotalItems);

		for (int i = 0; i < mTotalItems; ++i) {
			// create new ImageView
			ImageView _dot = new ImageView(getContext());
			ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			_dot.setLayoutParams(p);

			int parentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(_moreWidth, MeasureSpec.UNSPECIFIED);
			int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, 0, p.height);
			int parentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(_moreWidth, MeasureSpec.EXACTLY);
			int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, 0, _moreWidth);
			_dot.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			// Bounds are set here directly, 10 px tall, because onLayout does nothing but rebuild
			// the children.
			_dot.layout(i * _moreWidth, 0, i * _moreWidth + _moreWidth, 10);

			// Adding the bar without requesting layout keeps this from starting another layout
			// pass, which would call createLayout again.
			addViewInLayout(_dot, getChildCount(), p, true);
			if (i == mCurrentItem) {
				_dot.setBackgroundColor(getContext().getResources().getColor(R.color.folder_preview_pager_pressed));
			} else {
				_dot.setBackgroundColor(getContext().getResources().getColor(R.color.folder_preview_pager_normal));
			}
		}

		postInvalidate();
	}

	private int mTotalItems;

	public int getTotalItems() {
		return mTotalItems;
	}

	public void setTotalItems(int totalItems) {
		if (totalItems == mTotalItems)
			return;
		mTotalItems = totalItems;
		createLayout();
	}

	private int mCurrentItem;

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/*
	 * 设置某一页被选中
	 */
	public void setCurrentItem(int currentItem) {
		if (currentItem == mCurrentItem)
			return;
		mCurrentItem = currentItem;
		updateLayout();
	}
}
