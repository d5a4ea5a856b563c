/*
 * Runs an auto-advancing ad pager in which a handler message fires every ten seconds, moves one
 * page forward and schedules the next. Pressing the pager cancels the pending message and lifting
 * or cancelling the touch restarts it. The host screen starts and stops the cycle through onResume
 * and onStop.
 */
package com.melsarel.app.market.lib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melsarel.base.utils.Log;

public class AdvertViewPager extends ViewPager {
	protected static final String TAG = "AdvertViewPager";
	private static final int CHANGE_PICTURE = 1;
	private static final int INTERVAL = 10000;
	
	Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			// Clearing other queued messages keeps at most one pending, so extra sends from
			// onResume or touches merge into a single cycle.
			removeMessages(CHANGE_PICTURE);
			// With no adapter or no pages the cycle stops here until setAdapter, onResume or a
			// touch schedules it again.
			if(getAdapter() != null && getAdapter().getCount() > 0){
				int currentItem = getCurrentItem();
				// This guards the increment below against overflow. For example, item 3 moves to
				// 4, while an item of Integer.MAX_VALUE is treated as 0 and the pager goes to 1.
				if(currentItem == Integer.MAX_VALUE || currentItem < 0) {
					currentItem = 0;
				}
				int count = currentItem + 1;
				//跳到下一张照片
				Log.i(TAG, "广告图片切换" + currentItem);
				setCurrentItem(count, true);//true轮播效果更明显
				sendEmptyMessageDelayed(CHANGE_PICTURE, INTERVAL);
			}
			
		};
	};
	

	public AdvertViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvertViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handler.removeMessages(CHANGE_PICTURE);
			break;
		case MotionEvent.ACTION_CANCEL://事件序列结束
		case MotionEvent.ACTION_UP://手指抬起,从手指按下到手指抬起,一个完整的事件序列
			handler.sendEmptyMessageDelayed(CHANGE_PICTURE, INTERVAL);
			getParent().requestDisallowInterceptTouchEvent(false);//不要申请，不进行拦截，retrun false
			break;
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);//向父控件申请不要拦截触摸事件
			break;
		}
		
		return super.onTouchEvent(ev);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onFilterTouchEventForSecurity(MotionEvent event) {
		System.out.println("onFilterTouchEventForSecurity");
		// This runs for each dispatched touch event, so the parent is asked not to intercept from
		// the first event of every gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onFilterTouchEventForSecurity(event);
	}

	/**
	 * 适配器有数据的时候调用
	 */
	@Override
	public void setAdapter(PagerAdapter adapter) {
		// The first change comes ten seconds after the adapter is attached.
		handler.removeMessages(CHANGE_PICTURE);
		handler.sendEmptyMessageDelayed(CHANGE_PICTURE, INTERVAL);
		super.setAdapter(adapter);
	}
	
	/**
	 * 在activity onResume的时候调用
	 */
	public void onResume() {
		if(getAdapter() != null) {
			handler.sendEmptyMessageDelayed(CHANGE_PICTURE, INTERVAL);
		}
	}

	public void onStop() {
		handler.removeMessages(CHANGE_PICTURE);
		
	}
	
}
