package com.melsarel.message.view;

import android.view.View.OnClickListener;

/**
 * 弹出列表的一项：文字和点击事件
 */
public class ActionItem {
	private String title;
	private OnClickListener listener;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public OnClickListener getListener() {
		return listener;
	}

	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}
}
