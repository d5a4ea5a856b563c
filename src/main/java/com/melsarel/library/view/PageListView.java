package com.melsarel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.library.R;

/**
 * 翻页列表：滑到底部时显示“加载更多”并通知监听器加载下一页
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 加载下一页
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	private OnRefreshListener mOnLoadMoreListener;
	private TextView mFooterMoreView;
	private boolean isLoadingMore;
	private boolean isNoMore;

	public PageListView(Context context) {
		super(context);
		init(context);
	}

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mFooterMoreView = new TextView(context);
		mFooterMoreView.setGravity(Gravity.CENTER);
		mFooterMoreView.setPadding(0, 20, 0, 20);
		mFooterMoreView.setText(R.string.str_load_more);
		super.setOnScrollListener(this);
	}

	/**
	 * 在setAdapter之前调用，加入底部的“加载更多”
	 */
	public void prepareForRefreshMore() {
		if (getFooterViewsCount() == 0) {
			addFooterView(mFooterMoreView, null, false);
		}
	}

	public void setOnLoadMoreListener(OnRefreshListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void setStrLoadMore(String text) {
		mFooterMoreView.setText(text);
	}

	public void showFooterMoreView() {
		mFooterMoreView.setVisibility(View.VISIBLE);
	}

	public void hideFotterMoreView() {
		mFooterMoreView.setVisibility(View.GONE);
	}

	public void onLoadMoreComplete() {
		isLoadingMore = false;
	}

	public void setIsNoMore(boolean isNoMore) {
		this.isNoMore = isNoMore;
	}

	public boolean getIsNoMore() {
		return isNoMore;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一项可见时加载下一页，加载完成(onLoadMoreComplete)前不重复请求
		if (mOnLoadMoreListener != null && !isLoadingMore && !isNoMore && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& mFooterMoreView.getVisibility() == View.VISIBLE) {
			isLoadingMore = true;
			mOnLoadMoreListener.onRefresh();
		}
	}
}
