/*
 * Supplies the rows of a list from which the user picks a widget to add. The constructor builds a
 * fixed list of ListItem entries, each holding a label, an icon and an action tag. getView shows
 * an entry as a TextView with the icon on its left, in the launcher's theme font when there is
 * one. It also stores the ListItem as the row's tag, so the actionTag can be read back from the
 * view alone.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetia.txtw.activity.Launcher;
import com.pelmetia.txtw.activity.R;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;

public class AddWidgetAdapter extends BaseAdapter {

	private final ArrayList<ListItem> widgetItems = new ArrayList<ListItem>();

	private final LayoutInflater mInflater;

	private Typeface themeFont = null;

	public AddWidgetAdapter(Launcher launcher) {

		super();

		// May be null; getView then keeps the typeface of the inflated layout.
		themeFont = launcher.getThemeFont(); 

		mInflater = (LayoutInflater) launcher
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final Resources res = launcher.getResources();
 
		widgetItems.add(new ListItem(res,
				R.string.str_green_net_weather_widget,
				com.melsarel.child.R.drawable.widget_weather_clock, ITEM_WEATHER_CLOCK));
		widgetItems.add(new ListItem(res,
				R.string.str_green_net_clean_widget,
				com.melsarel.child.R.drawable.widget_memory_cleaner, ITEM_CLEANER));
		widgetItems.add(new ListItem(res,
				R.string.str_green_net_quick_tool_widget,
				com.melsarel.child.R.drawable.widget_quick_switch, ITEM_QUCICKSWITCH));
		widgetItems.add(new ListItem(res,
				R.string.str_green_net_search_widget, com.melsarel.child.R.drawable.widget_search,
				ITEM_SEARCH));
		
		// The app-market row is added last and only when this preference is exactly 1. The list
		// therefore has four or five rows, and positions 0 to 3 never change.
		if(OemConstantSharedPreference.getApkMarketSate(launcher)==1)
		{
			widgetItems.add(new ListItem(res,
					com.melsarel.school.R.string.str_app_market_widget, com.melsarel.child.R.drawable.ic_widget_app_market_folder,
					ITEM_APP_RECOMMEND));
		}
	}

	public class ListItem {
 
		public ListItem(Resources res, int textResourceId,
				int imageResourceId, int actionTag) {

			text = res.getString(textResourceId);

			// -1 marks an entry without an icon; its row then shows text only.
			if (imageResourceId != -1) {

				image = res.getDrawable(imageResourceId);

			} else {

				image = null;

			}

			this.actionTag = actionTag;

		}
		public final CharSequence text;

		public final Drawable image;

		public final int actionTag;
	}

	/**
	 * Action tags stored in each ListItem are separate from list position, though in the current
	 * build order each one equals its row's position.
	 */
	public static final int ITEM_WEATHER_CLOCK = 0;

	public static final int ITEM_CLEANER = 1;

	public static final int ITEM_QUCICKSWITCH = 2;

	public static final int ITEM_SEARCH = 3; 

	public static final int ITEM_APP_RECOMMEND = 4; 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ListItem item = (ListItem) getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.add_widget_list_item,
					parent, false);
		}

		// The cast requires the row layout's root to be a TextView. Text, tag and icon are
		// rewritten on every bind, so a recycled row keeps nothing from its earlier item.
		final TextView textView = (TextView) convertView;

		textView.setTag(item);

		textView.setText(item.text);

		textView.setCompoundDrawablesWithIntrinsicBounds(item.image, null,
				null, null);
		
		if (themeFont != null) {

			textView.setTypeface(themeFont);

		}

		return convertView;

	}

	public int getCount() {

		return widgetItems.size();
	}

	public Object getItem(int position) {

		return widgetItems.get(position);

	}

	public long getItemId(int position) {

		return position;

	}
}
