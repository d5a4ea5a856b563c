package com.lanveno.study.Listener;

import android.widget.ProgressBar;

import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;
import com.melsarel.library.view.PageListView;

/**
 * 书城下载进度: 只更新仍在屏幕上的那一行的进度条
 */
public class BookCityProgressUpateListener implements ProgressUpateListener {

	private ProgressBar mProgressBar;
	private PageListView mListView;
	private int mPosition;

	public BookCityProgressUpateListener(ProgressBar progressBar, PageListView listView, int position) {
		this.mProgressBar = progressBar;
		this.mListView = listView;
		this.mPosition = position;
	}

	@Override
	public boolean onProgressUpdate(int percentage, long bytePerSecond) {
		if (mPosition >= mListView.getFirstVisiblePosition() && mPosition <= mListView.getLastVisiblePosition()) {
			mProgressBar.setProgress(percentage);
		}
		return true;
	}
}
