package com.melsarel.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsarel.child.ChildBackend;
import com.melsarel.school.R;
import com.melsarel.school.SchoolBackend;
import com.melsarel.school.adapter.MessageDetailAdapter;
import com.melsarel.school.control.MessageControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.message.MessageModule;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

	@Before
	public void setUp() {
		SchoolBackend.start();
		MessageDetailAdapter.flag_is_Draft = false;
	}

	/** The detail screen as a tap on row position of box opens it. */
	static MessageDetailActivity open(int box, int position) throws Exception {
		MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
		MessageActivityTest.row(MessageActivityTest.rows(list, box), position).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		MessageDetailActivity a = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		SchoolBackend.waitFor(() -> a.vp.getChildCount() > 0 && ChildBackend.idle());
		return a;
	}

	/** The page on screen. */
	static View page(MessageDetailActivity a) {
		return MessageDetailAdapter.viewMap.get(a.vp.getCurrentItem());
	}

	/** Taps the page's actions button, then the popup's item labelled label. */
	static void action(MessageDetailActivity a, String label) {
		page(a).findViewById(R.id.ll_show_more).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) popup.getContentView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			View row = items.getAdapter().getView(i, null, items);
			if (label.equals(row.getTag())) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no " + label);
	}

	@Test
	public void showsTheMessageAndDeletesIt() throws Exception {
		final MessageDetailActivity a = open(0, 2);
		assertEquals("家长会通知", ((TextView) page(a).findViewById(R.id.msg_detail_title)).getText().toString());
		assertEquals("王老师", ((TextView) page(a).findViewById(R.id.from_name)).getText().toString());
		assertEquals("本周五下午开家长会。", ((TextView) page(a).findViewById(R.id.msg_detail_text)).getText().toString());
		action(a, "删除");
		SchoolBackend.waitFor(() -> a.isFinishing());
		assertTrue(MessageControl.DELETE);
		assertEquals(201, MessageActivityTest.message(1).getAsJsonArray("deleted_by").get(0).getAsInt());
	}

	@Test
	public void eachBoxOffersItsActions() throws Exception {
		MessageDetailActivity inbox = open(0, 2);
		action(inbox, "回复");
		assertEquals(0, shadowOf(inbox).getNextStartedActivity().getIntExtra("flag", -1));
		MessageDetailActivity outbox = open(2, 0);
		action(outbox, "再次编辑");
		Intent edit = shadowOf(outbox).getNextStartedActivity();
		assertEquals(WriteMessageActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("flag", -1));
		MessageDetailActivity drafts = open(1, 0);
		action(drafts, "编辑");
		assertTrue(MessageDetailAdapter.flag_is_Draft);
		assertEquals(1, shadowOf(drafts).getNextStartedActivity().getIntExtra("flag", -1));
	}

	@Test
	public void theLastMessageFetchesTheNextPage() throws Exception {
		JsonArray messages = MessageModule.messages();
		for (int i = 0; i < 22; i++) {
			JsonObject m = messages.get(0).getAsJsonObject().deepCopy();
			m.addProperty("id", 100 + i);
			m.addProperty("update_time", String.format("2014-02-%02d 08:00", i + 1));
			messages.add(m);
		}
		final MessageDetailActivity a = open(0, 18);
		assertEquals(20, a.vp.getAdapter().getCount());
		a.vp.setCurrentItem(19);
		SchoolBackend.waitFor(() -> a.vp.getAdapter().getCount() == 25);
	}
}
