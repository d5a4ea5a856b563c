package com.melsarel.school.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melsarel.child.ChildBackend;
import com.melsarel.school.R;
import com.melsarel.school.SchoolBackend;
import com.melsarel.school.adapter.MessageListViewAdapter;
import com.melsarel.school.entity.MessageAttachEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.message.MessageModule;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Before
	public void setUp() {
		SchoolBackend.start();
	}

	/** The rows of box (0 inbox, 1 drafts, 2 outbox), once loaded. */
	static ListAdapter rows(final MessageActivity a, int box) throws Exception {
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(box);
		final View[] list = new View[1];
		SchoolBackend.waitFor(() -> {
			View page = a.getPagerAdapter().getItem(box).getView();
			list[0] = page == null ? null : page.findViewById(R.id.plv_record);
			return list[0] != null && ((ListView) list[0]).getAdapter() != null
					&& a.getPagerAdapter().getItem(box).entityController.getListSize() > 0;
		});
		return ((HeaderViewListAdapter) ((ListView) list[0]).getAdapter()).getWrappedAdapter();
	}

	static View row(ListAdapter rows, int position) {
		return rows.getView(position, null, null);
	}

	static String title(View row) {
		return ((TextView) row.findViewById(R.id.work_title)).getText().toString();
	}

	static JsonObject message(int id) {
		for (com.google.gson.JsonElement e : MessageModule.messages()) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void inboxListsTheMessagesAndATapReadsOne() throws Exception {
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListAdapter inbox = rows(a, 0);
		assertEquals(3, inbox.getCount());
		assertEquals("[通知]春游安排", title(row(inbox, 0)));
		View parents = row(inbox, 2);
		assertEquals("[留言]家长会通知", title(parents));
		assertEquals("王老师", ((TextView) parents.findViewById(R.id.work_date)).getText().toString());

		parents.performClick();
		SchoolBackend.waitFor(ChildBackend::idle);
		assertEquals(1, message(1).getAsJsonArray("read_by").size());
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra(MessageDetailActivity.INTO_POSITION, -1));
		assertEquals("家长会通知", ((List<MessageAttachEntity>) detail.getSerializableExtra(MessageDetailActivity.ATTACH_BEANS)).get(2).msgTitle);

		// a list handed to the adapter is the one it shows
		List<MessageAttachEntity> parentsOnly = ((List<MessageAttachEntity>) detail.getSerializableExtra(MessageDetailActivity.ATTACH_BEANS)).subList(2, 3);
		((MessageListViewAdapter) inbox).setMessageResources(parentsOnly);
		assertEquals(1, inbox.getCount());
		assertEquals("[留言]家长会通知", title(row(inbox, 0)));
	}
}
