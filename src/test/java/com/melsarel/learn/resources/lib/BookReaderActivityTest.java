package com.melsarel.learn.resources.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melsarel.child.ChildBackend;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.learn.resources.lib.views.BookListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.learn.LearnModule;

@RunWith(RobolectricTestRunner.class)
public class BookReaderActivityTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(BookReaderActivity reader, int id) {
		return text(reader.getWindow().getDecorView(), id);
	}

	private static View content(BookReaderActivity reader) {
		LinearLayout layout = (LinearLayout) reader.findViewById(R.id.llayout_content);
		return layout.getChildCount() == 0 ? null : layout.getChildAt(0);
	}

	/** Waits until the reader shows unit in a view of the given class and its loads have come back. */
	private static void waitForContent(final BookReaderActivity reader, final String unit, final Class<?> type) throws Exception {
		LearnBackend.waitFor(() -> unit.equals(text(reader, R.id.tv_unit)) && type.isInstance(content(reader)) && ChildBackend.idle());
	}

	/** The store's first junior book opened from its row. */
	private static BookReaderActivity openFromStore() throws Exception {
		BookstoreActivity store = BookstoreActivityTest.openJuniorStore();
		shadowOf((ListView) store.findViewById(R.id.lv_book_list)).performItemClick(0);
		BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
		waitForContent(reader, "讲解", BookReaderWebView.class);
		return reader;
	}

	@Test
	public void previewShowsOutlineUnitContentAndTheFourQuestionTypesWithTheirAnswers() throws Exception {
		BookReaderActivity reader = openFromStore();
		assertEquals("1.1 概念", text(reader, R.id.tv_outline));
		assertEquals(LearnModule.HOST + "/learn/books/1/c1/intro.html", shadowOf((BookReaderWebView) content(reader)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.img_download).getVisibility());

		shadowOf((ListView) reader.findViewById(R.id.lv_unit)).performItemClick(1);
		waitForContent(reader, "练习", ReaderQuestionView.class);
		ReaderQuestionView questions = (ReaderQuestionView) content(reader);
		assertEquals("1/4", text(questions, R.id.tv_question_index));
		assertEquals("1+1=？", text(questions, R.id.tv_question));
		assertFalse(questions.findViewById(R.id.tv_show_answer).isEnabled());
		ListView choices = (ListView) questions.findViewById(R.id.lv_choose);
		assertEquals("B. 2", choices.getAdapter().getItem(1).toString());
		shadowOf(choices).performItemClick(1);
		assertTrue(questions.findViewById(R.id.tv_show_answer).isEnabled());
		questions.findViewById(R.id.tv_show_answer).performClick();
		assertEquals(View.VISIBLE, questions.findViewById(R.id.sv_answer_desc).getVisibility());
		assertEquals("B", text(questions, R.id.tv_answer));

		questions.findViewById(R.id.tv_next_question).performClick();
		assertEquals("0是正数。", text(questions, R.id.tv_question));
		((RadioGroup) questions.findViewById(R.id.rg_judge)).getChildAt(1).performClick();
		assertTrue(questions.findViewById(R.id.tv_show_answer).isEnabled());
		assertEquals("错误", text(questions, R.id.tv_answer));

		questions.findViewById(R.id.tv_next_question).performClick();
		assertFalse(questions.findViewById(R.id.tv_show_answer).isEnabled());
		((EditText) questions.findViewById(R.id.ed_content)).setText("3");
		assertTrue(questions.findViewById(R.id.tv_show_answer).isEnabled());

		questions.findViewById(R.id.tv_next_question).performClick();
		assertEquals("4/4", text(questions, R.id.tv_question_index));
		assertEquals("什么是负数？", text(questions, R.id.tv_question));
		questions.findViewById(R.id.tv_pre_question).performClick();
		assertEquals("3/4", text(questions, R.id.tv_question_index));
		assertEquals("3", text(questions, R.id.ed_content));
	}

	@Test
	public void downloadedBookIsReadFromItsFolderAndItsBookmarksOpenTheirUnit() throws Exception {
		final BookReaderActivity online = openFromStore();
		online.findViewById(R.id.img_download).performClick();
		final BookDao dao = new BookDao(online);
		LearnBackend.waitFor(() -> dao.getBookEntityByServiceId(1) != null && !dao.getBookEntityByServiceId(1).getLocalPath().isEmpty()
				&& online.findViewById(R.id.img_bookmark).getVisibility() == View.VISIBLE);
		BookEntity book = dao.getBookEntityByServiceId(1);
		assertTrue(new File(book.getLocalPath(), "c1/questions.xml").isFile());

		// opened again from the shelf, the book is read from its folder
		SyncTutorialsActivity shelf = Robolectric.buildActivity(SyncTutorialsActivity.class).setup().get();
		final ListView books = (ListView) shelf.findViewById(R.id.lv_book);
		LearnBackend.waitFor(() -> books.getAdapter().getCount() == 1);
		shadowOf(books).performItemClick(0);
		BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
		waitForContent(reader, "讲解", BookReaderWebView.class);
		assertEquals("file://" + new File(book.getLocalPath(), "c1/intro.html").getPath(),
				shadowOf((BookReaderWebView) content(reader)).getLastLoadedUrl());

		reader.findViewById(R.id.img_bookmark).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf((ListView) reader.findViewById(R.id.lv_unit)).performItemClick(1);
		waitForContent(reader, "练习", ReaderQuestionView.class);
		reader.findViewById(R.id.img_bookmark).performClick();
		BookListDialog marks = (BookListDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, marks.getListView().getAdapter().getCount());
		int lecture = "讲解".equals(((BookmarkEntity) marks.getListView().getAdapter().getItem(0)).getUnit()) ? 0 : 1;
		shadowOf(marks.getListView()).performItemClick(lecture);
		waitForContent(reader, "讲解", BookReaderWebView.class);
		assertEquals("1.1 概念", text(reader, R.id.tv_outline));
	}
}
