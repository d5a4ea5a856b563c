package com.melsarel.child.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.child.R;
import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.control.ImageViewDrawableControl;
import com.melsarel.child.control.ScreenLockControl;
import com.melsarel.child.entity.DragDropGridEntity;
import com.melsarel.child.entity.ScreenLockShowAppEntity;

import java.util.List;

/**
 * 锁屏界面应用网格的分页适配器，点击图标打开对应应用
 */
public class ScreenLockShowAppAdapter implements PagedDragDropGridAdapter {

	private ScreenLockActivity mActivity;
	private List<DragDropGridEntity> mPageList;
	private AsyncImageLoader mAsyncImageLoader;

	public ScreenLockShowAppAdapter(ScreenLockActivity activity, PagedDragDropGrid grid) {
		this.mActivity = activity;
		this.mAsyncImageLoader = new AsyncImageLoader(activity);
	}

	public void setList(List<DragDropGridEntity> pageList) {
		this.mPageList = pageList;
	}

	@Override
	public int pageCount() {
		return mPageList == null ? 0 : mPageList.size();
	}

	@Override
	public int itemCountInPage(int page) {
		return mPageList.get(page).getItems().size();
	}

	@Override
	public View view(int page, int index) {
		final ScreenLockShowAppEntity entity = mPageList.get(page).getItems().get(index);
		View view = LayoutInflater.from(mActivity).inflate(R.layout.screen_lock_show_app_item, null);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
		ImageViewDrawableControl.loadImage(mAsyncImageLoader, icon, entity.getIconPath());
		((TextView) view.findViewById(R.id.tv_app_name)).setText(entity.getSoftName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.handleOnClickById(entity.getId());
			}
		});
		return view;
	}

	@Override
	public int columnCount() {
		return ScreenLockControl.GRIDVIEW_NUM_COLUMNS;
	}

	@Override
	public int rowCount() {
		return ScreenLockControl.GRIDVIEW_NUM_ROWS;
	}
}
