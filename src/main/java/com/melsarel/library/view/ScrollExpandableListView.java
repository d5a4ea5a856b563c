package com.melsarel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melsarel.library.R;

/**
 * 下拉刷新的可展开列表：在顶部下拉后松开即刷新，刷新时显示头部提示
 */
public class ScrollExpandableListView extends ExpandableListView {

	/** 下拉超过该距离(px)松开时刷新 */
	private static final int PULL_DISTANCE = 80;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private OnRefreshListener mOnRefreshListener;
	private TextView mHeaderView;
	private float mDownY = -1;
	private boolean isRefreshing;

	public ScrollExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public ScrollExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(0, 20, 0, 20);
		mHeaderView.setText(R.string.str_refreshing);
		mHeaderView.setVisibility(View.GONE);
		addHeaderView(mHeaderView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** 显示正在刷新的头部 */
	public void showRefreshHeaderView() {
		isRefreshing = true;
		mHeaderView.setVisibility(View.VISIBLE);
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (mDownY >= 0 && !isRefreshing && ev.getY() - mDownY > PULL_DISTANCE) {
				showRefreshHeaderView();
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
