package com.melsarel.school.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melsarel.library.data.listener.PushReceiverListener;
import com.melsarel.school.R;
import com.melsarel.school.SchoolBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.school.SchoolData;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

	private final List<ActivityController<AnswerActivity>> screens = new ArrayList<ActivityController<AnswerActivity>>();

	@Before
	public void setUp() {
		SchoolBackend.start();
	}

	/** Stops the screens this test opened, so they leave the push listeners and a later test's push reaches only its own. */
	@After
	public void tearDown() {
		for (ActivityController<AnswerActivity> screen : screens) {
			screen.pause().stop().destroy();
		}
	}

	private ActivityController<AnswerActivity> open() {
		ActivityController<AnswerActivity> screen = Robolectric.buildActivity(AnswerActivity.class).setup();
		screens.add(screen);
		return screen;
	}

	private static void tick(AnswerActivity a, int option) {
		GridView grid = a.findViewById(R.id.gv_answer_container);
		grid.getChildAt(option).findViewById(R.id.answer_item_checkbox).performClick();
	}

	private static String text(AnswerActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void answersTheCurrentQuestionOnce() throws Exception {
		final AnswerActivity a = open().get();
		SchoolBackend.waitFor(() -> text(a, R.id.tv_page).contains("下列哪些是偶数"));
		assertEquals("题目：下列哪些是偶数，页码：5(多选)", text(a, R.id.tv_page));
		assertEquals(4, ((GridView) a.findViewById(R.id.gv_answer_container)).getCount());
		tick(a, 1);
		tick(a, 3);
		a.findViewById(R.id.btn_submit).performClick();
		SchoolBackend.waitFor(() -> text(a, R.id.tv_answer_result).startsWith("回答"));
		assertEquals("回答正确，答案：B,D", text(a, R.id.tv_answer_result));
		assertEquals("B,D", SchoolData.get().submittedAnswer);

		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("已提交过答案", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPushedQuestionReplacesTheOldOneAndSingleChoiceKeepsOneAnswer() throws Exception {
		final AnswerActivity a = open().get();
		SchoolBackend.waitFor(() -> text(a, R.id.tv_page).contains("下列哪些是偶数"));
		SchoolData.get().question.addProperty("question_id", 32);
		SchoolData.get().question.addProperty("type", 1);
		SchoolData.get().question.addProperty("title", "3+4=");
		SchoolData.get().question.addProperty("right", "C");
		PushReceiverListener.notifyReceived(AnswerActivity.MESSAGE_TYPE_GET_QUESTION);
		SchoolBackend.waitFor(() -> text(a, R.id.tv_page).contains("3+4="));
		assertEquals(View.GONE, a.findViewById(R.id.tv_answer_result).getVisibility());
		tick(a, 0);
		tick(a, 2);
		a.findViewById(R.id.btn_submit).performClick();
		SchoolBackend.waitFor(() -> text(a, R.id.tv_answer_result).startsWith("回答"));
		assertEquals("C", SchoolData.get().submittedAnswer);
	}

	@Test
	public void aPushAfterReturningToTheScreenStillLoadsTheQuestion() throws Exception {
		ActivityController<AnswerActivity> screen = open();
		final AnswerActivity a = screen.get();
		SchoolBackend.waitFor(() -> text(a, R.id.tv_page).contains("下列哪些是偶数"));
		screen.pause().stop().restart().start().resume();
		SchoolData.get().question.addProperty("title", "3+4=");
		PushReceiverListener.notifyReceived(AnswerActivity.MESSAGE_TYPE_GET_QUESTION);
		SchoolBackend.waitFor(() -> text(a, R.id.tv_page).contains("3+4="));
	}
}
