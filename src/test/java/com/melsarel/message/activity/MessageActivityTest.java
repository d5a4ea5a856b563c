package com.melsarel.message.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melsarel.child.ChildBackend;
import com.melsarel.message.R;
import com.melsarel.message.control.MessageControl;
import com.melsarel.school.SchoolBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.message.MessageModule;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Before
	public void setUp() {
		SchoolBackend.start();
	}

	@Test
	public void boxesListTheirMessagesAndATapReadsOne() throws Exception {
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListAdapter inbox = Screens.rows(a, 0);
		assertEquals(3, inbox.getCount());
		assertEquals("[通知]春游安排", Screens.title(inbox.getView(0, null, null)));
		View parents = inbox.getView(2, null, null);
		assertEquals("王老师", ((TextView) parents.findViewById(R.id.work_date)).getText().toString());
		parents.performClick();
		SchoolBackend.waitFor(() -> Screens.message(1).getAsJsonArray("read_by").size() == 1 && ChildBackend.idle());
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra(MessageDetailActivity.INTO_POSITION, -1));

		assertEquals("[留言]问题", Screens.title(Screens.rows(a, 1).getView(0, null, null)));
		View sent = Screens.rows(a, 2).getView(0, null, null);
		assertEquals("[留言]请假", Screens.title(sent));
		assertEquals("王老师", ((TextView) sent.findViewById(R.id.work_date)).getText().toString());
	}

	@Test
	public void longPressOffersTheBoxActions() throws Exception {
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		Screens.rows(a, 0).getView(2, null, null).performLongClick();
		Screens.popup("标为已读");
		SchoolBackend.waitFor(() -> Screens.message(1).getAsJsonArray("read_by").size() == 1 && ChildBackend.idle());
		Screens.rows(a, 0).getView(0, null, null).performLongClick();
		Screens.popup("删除");
		SchoolBackend.waitFor(() -> Screens.message(3).has("deleted_by") && ChildBackend.idle());
		Screens.rows(a, 2).getView(0, null, null).performLongClick();
		Screens.popup("再次编辑");
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(WriteMessageActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("flag", -1));
	}

	@Test
	public void aRefusedDeleteKeepsTheBoxTotal() throws Exception {
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListAdapter inbox = Screens.rows(a, 0);
		int total = a.getPagerAdapter().getItem(0).entityController.getTotalNumber();
		// the notice is gone from the server already, e.g. deleted on another device
		MessageModule.messages().remove(Screens.message(3));
		inbox.getView(0, null, null).performLongClick();
		Screens.popup("删除");
		SchoolBackend.waitFor(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()) && ChildBackend.idle());
		assertEquals(total, a.getPagerAdapter().getItem(0).entityController.getTotalNumber());
	}

	@Test
	public void theUnreadCountReachesItsListeners() throws Exception {
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final List<Integer> counts = new ArrayList<Integer>();
		MessageControl.addmessageChangeCodeNumListener(counts::add);
		MessageControl.getUnReadMessageCount(a);
		SchoolBackend.waitFor(() -> counts.contains(2) && ChildBackend.idle());
	}
}
