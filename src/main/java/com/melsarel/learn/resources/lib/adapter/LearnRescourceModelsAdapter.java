/*
 * Fills a list or grid with one centered single-line TextView per module, showing the title string
 * resource with its icon drawable above it. Titles and icons come from two parallel arrays of
 * resource ids matched by position.
 */
package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 学习资源模块Adapter
 */
public class LearnRescourceModelsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The item count comes from this array, so modelResources needs at least as many entries.
	 */
	private int[] modelTitle;
	private int[] modelResources;

	public LearnRescourceModelsAdapter(Context context, int[] modelResources,
			int... models) {
		this.mContext = context;
		this.modelTitle = models;
		this.modelResources = modelResources;
		this.modelResources = modelResources;
	}

	@Override
	public int getCount() {
		return modelTitle.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is its position, not a resource id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		TextView view;
		// A recycled view is cast straight to TextView, so this adapter must only receive views
		// that it created itself.
		if (v == null) {
			view = new TextView(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
		} else {
			view = (TextView) v;
		}
		view.setSingleLine(true);
		view.setText(mContext.getResources().getString(modelTitle[position]));
		Drawable drawable = mContext.getResources().getDrawable(
				modelResources[position]);
		view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		// The icon is drawn with 10 pixels between it and the title text.
		view.setCompoundDrawablePadding(10);
		return view;
	}
}
