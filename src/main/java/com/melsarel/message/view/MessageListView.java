package com.melsarel.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.message.R;

/**
 * 消息列表：顶部下拉刷新，滑到底部加载更多
 */
public class MessageListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 下拉超过此距离(px)松开即刷新 */
	private static final int PULL_DISTANCE = 80;

	private TextView headerView;
	private TextView footerView;
	private OnRefreshListener refreshListener;
	private OnRefreshListener loadMoreListener;
	private boolean headRefreshing;
	private boolean refreshing;
	private boolean noMore;
	private float downY = -1;

	public MessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = newStateView(context);
		footerView = newStateView(context);
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
		headerView.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		setOnScrollListener(this);
	}

	private TextView newStateView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		view.setText(R.string.str_web_loading);
		return view;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnRefreshListener listener) {
		loadMoreListener = listener;
	}

	/** 开始加载前调用：显示底部加载提示 */
	public void prepareForRefreshMore() {
		refreshing = true;
		footerView.setVisibility(View.VISIBLE);
	}

	public boolean isHeadRefreshing() {
		return headRefreshing;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		headRefreshing = false;
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}

	public void onLoadMoreComplete() {
		refreshing = false;
	}

	public void hideFotterMoreView() {
		footerView.setVisibility(View.GONE);
	}

	public void setIsNoMore(boolean noMore) {
		this.noMore = noMore;
		if (!noMore) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && !refreshing && refreshListener != null) {
					headRefreshing = true;
					refreshing = true;
					headerView.setVisibility(View.VISIBLE);
					refreshListener.onRefresh();
				}
				downY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部且还有数据时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && !noMore && !refreshing
				&& loadMoreListener != null && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			refreshing = true;
			loadMoreListener.onRefresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
