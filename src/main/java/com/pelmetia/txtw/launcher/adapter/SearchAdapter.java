/*
 * Shows installed apps as rows with an icon and a title, and filters them by a case-insensitive
 * match anywhere in the title. getFilter builds one SearchFilter and reuses it. On its first run
 * the filter copies the current list into mOriginalValues, so every later query searches that full
 * copy rather than the last narrowed result. publishResults swaps the result into mList and calls
 * refresh, and getView then reads rows from whatever mList holds.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.melsarel.library.adapter.RefreshAdapter;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends RefreshAdapter<ApplicationInfo> implements Filterable {
	/**
	 * Holds the rows being shown; after a filter it is replaced by the filter's result list.
	 */
	private List<ApplicationInfo> mList;
	/**
	 * Full copy of the list, taken on the first filter run; it is not rebuilt afterwards.
	 */
	private ArrayList<ApplicationInfo> mOriginalValues;
	private Filter mFilter;
	private final Object mLock = new Object();
	private LayoutInflater mInflater;

	public SearchAdapter(List<ApplicationInfo> list, Context ctx) {
		super(ctx, list);
		mList = list;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		SearchHolder searchHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_item, null);
			searchHolder = new SearchHolder();
			searchHolder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			searchHolder.name = (TextView) convertView.findViewById(com.melsarel.child.R.id.tv_app_name);
			convertView.setTag(searchHolder);
		} else {
			searchHolder = (SearchHolder) convertView.getTag();
		}
		// The row view's id carries its index in the current mList, so it changes whenever a
		// filter result is published.
		convertView.setId(position);
		searchHolder.icon.setImageDrawable(mList.get(position).icon);
		searchHolder.name.setText(mList.get(position).title);
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new SearchFilter();
		}
		return mFilter;
	}

	private class SearchHolder {
		private ImageView icon;
		private TextView name;
	}

	private class SearchFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults result = new FilterResults();

			if (mList == null) {
				result.values = null;
				result.count = 0;
				return result;
			}

			// The snapshot is taken only once, so clearing the query brings back the full list
			// instead of the previous match.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<ApplicationInfo>(mList);
				}
			}

			if (prefix == null || prefix.length() == 0) {
				ArrayList<ApplicationInfo> list;
				synchronized (mLock) {
					list = new ArrayList<ApplicationInfo>(mOriginalValues);
				}
				result.values = list;
				result.count = list.size();
			} else {
				// Both the query and each title are lowercased with the same locale, so a query of
				// "cam" matches "Camera"; contains also matches mid-word, so "mer" matches it too.
				String prefixString = prefix.toString().toLowerCase(Locale.CHINA);

				ArrayList<ApplicationInfo> values = mOriginalValues;
				int count = values.size();

				ArrayList<ApplicationInfo> newValues = new ArrayList<ApplicationInfo>(count);

				for (int i = 0; i < count; i++) {
					ApplicationInfo value = values.get(i);
					CharSequence applicationName = value.title;
					// Apps with no title are never matched by a non-empty query.
					if (applicationName != null) {
						String valueText = applicationName.toString().toLowerCase(Locale.CHINA);

						if (valueText.contains(prefixString)) {
							newValues.add(value);
						}
					}
				}
				result.values = newValues;
				result.count = newValues.size();
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence arg0, FilterResults filterResults) {
			// The values are an ArrayList built above, or null when mList was null, in which case
			// size becomes 0.
			mList = (List<ApplicationInfo>) filterResults.values;
			size = (mList == null) ? 0 : mList.size();
			refresh(mList);
		}

	}

}
