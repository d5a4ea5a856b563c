package com.melsarel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.base.utils.image.SyncImageLoader;

/**
 * 滑动时暂停加载图片，停止滑动后继续加载
 */
public class AsyncImageListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 列表的图片加载器由适配器提供
	 */
	public interface AsyncImageAdapter {
		public AsyncImageLoader getImageLoader();

		public SyncImageLoader getAsyncImageLoader();
	}

	public AsyncImageListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public AsyncImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof AsyncImageAdapter && ((AsyncImageAdapter) adapter).getImageLoader() != null) {
			AsyncImageLoader loader = ((AsyncImageAdapter) adapter).getImageLoader();
			if (scrollState == SCROLL_STATE_IDLE) {
				loader.resume();
			} else {
				loader.pause();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
