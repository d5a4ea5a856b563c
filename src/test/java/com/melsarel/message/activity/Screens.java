package com.melsarel.message.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melsarel.child.ChildBackend;
import com.melsarel.message.R;
import com.melsarel.message.adapter.MessageDetailAdapter;
import com.melsarel.school.SchoolBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.message.MessageModule;

/** Finds and taps what the message screens show, as a user would. */
final class Screens {
	private Screens() {
	}

	/** The rows of box (0 inbox, 1 drafts, 2 outbox) after the pager has turned to it and it has loaded. */
	static ListAdapter rows(final MessageActivity a, final int box) throws Exception {
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(box);
		final ListView[] list = new ListView[1];
		SchoolBackend.waitFor(() -> {
			View page = a.getPagerAdapter().getItem(box).getView();
			list[0] = page == null ? null : (ListView) page.findViewById(R.id.plv_record);
			return list[0] != null && list[0].getAdapter() != null
					&& a.getPagerAdapter().getItem(box).entityController.getListSize() > 0;
		});
		return ((HeaderViewListAdapter) list[0].getAdapter()).getWrappedAdapter();
	}

	static String title(View row) {
		return ((TextView) row.findViewById(R.id.work_title)).getText().toString();
	}

	/** The detail screen as a tap on row position of box opens it. */
	static MessageDetailActivity detail(int box, int position) throws Exception {
		MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
		rows(list, box).getView(position, null, null).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		final MessageDetailActivity a = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		SchoolBackend.waitFor(() -> a.vp.getChildCount() > 0 && ChildBackend.idle());
		return a;
	}

	/** The detail page on screen. */
	static View page(MessageDetailActivity a) {
		return MessageDetailAdapter.viewMap.get(a.vp.getCurrentItem());
	}

	/** Taps the item labelled label in the popup list shown last. */
	static void popup(String label) {
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		if (items instanceof ListView) {
			ListAdapter rows = ((ListView) items).getAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				View row = rows.getView(i, null, items);
				if (label.equals(row.getTag())) {
					row.performClick();
					return;
				}
			}
		} else {
			for (int i = 0; i < items.getChildCount(); i++) {
				if (label.equals(((TextView) items.getChildAt(i)).getText().toString())) {
					items.getChildAt(i).performClick();
					return;
				}
			}
		}
		throw new AssertionError("no " + label);
	}

	static JsonObject message(int id) {
		for (JsonElement e : MessageModule.messages()) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject last() {
		return MessageModule.messages().get(MessageModule.messages().size() - 1).getAsJsonObject();
	}
}
