package com.melsarel.base.utils.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按内容设置ListView的高度（嵌在ScrollView或弹出窗中时）
 */
public class ListViewUtil {

	/**
	 * 高度设为所有行与分隔线的和
	 * @return {最大行宽, 总高度}
	 */
	public static int[] setListViewHeight(ListView listView) {
		int[] wh = setPopupWindowListViewHeight(listView);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params != null) {
			params.height = wh[1];
			listView.setLayoutParams(params);
		}
		return wh;
	}

	/**
	 * 只量出弹出窗所需的{宽, 高}，不改ListView的布局参数
	 */
	public static int[] setPopupWindowListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int[] wh = new int[2];
		if (adapter == null) {
			return wh;
		}
		int rows = adapter.getCount();
		for (int i = 0; i < rows; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			wh[0] = Math.max(wh[0], item.getMeasuredWidth());
			wh[1] += item.getMeasuredHeight();
		}
		wh[1] += listView.getDividerHeight() * Math.max(0, rows - 1);
		return wh;
	}
}
