package com.melsarel.learn.resources.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.dao.BookmarkDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.learn.resources.lib.views.BookListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

	private static void mark(BookmarkDao dao, int bookId, String unit, long time) {
		BookmarkEntity mark = new BookmarkEntity();
		mark.setBookId(bookId);
		mark.setOutline("1.1 概念");
		mark.setUnit(unit);
		mark.setAddDatetime(String.valueOf(time));
		dao.addBookmarkEntity(mark);
	}

	/** Long-presses the first bookmark, picks a menu item and confirms. */
	private static void operate(ListView list, int item) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		BookListDialog menu = (BookListDialog) ShadowDialog.getLatestDialog();
		assertEquals(3, menu.getListView().getAdapter().getCount());
		shadowOf(menu.getListView()).performItemClick(item);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_book_dialog_confirm_left).performClick();
	}

	@Test
	public void listsABooksBookmarksOpensOneInTheReaderDeletesOneThenAll() throws Exception {
		LearnMainActivity home = LearnMainActivityTest.openHome();
		BookEntity book = SyncTutorialsActivityTest.shelve(home, 1, "人教版七年级数学上册");
		final BookmarkDao dao = new BookmarkDao(home);
		// another book's bookmark at the same place does not stand in for this book's
		mark(dao, book.getId() + 1, "讲解", 1300000000000L);
		mark(dao, book.getId(), "讲解", 1400000000000L);
		mark(dao, book.getId(), "练习", 1500000000000L);

		Intent intent = new Intent(home, BookmarkActivity.class);
		intent.putExtra(BookmarkActivity.INTENT_KEY_BOOK_ID, book.getId());
		BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_bookmark);
		assertEquals("人教版七年级数学上册", ((TextView) activity.findViewById(R.id.tv_bookname)).getText().toString());
		LearnBackend.waitFor(() -> list.getAdapter().getItem(1) != null);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("练习", ((BookmarkEntity) list.getAdapter().getItem(0)).getUnit());

		// the newest bookmark opens the reader at its unit
		shadowOf(list).performItemClick(0);
		BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		LearnBackend.waitFor(() -> "练习".equals(((TextView) reader.findViewById(R.id.tv_unit)).getText().toString())
				&& ((LinearLayout) reader.findViewById(R.id.llayout_content)).getChildAt(0) instanceof ReaderQuestionView);

		operate(list, 1);
		LearnBackend.waitFor(() -> list.getAdapter().getItem(1) == null);
		assertEquals("讲解", dao.getBookmarkEntitiesByBookId(book.getId()).get(0).getUnit());
		assertNotNull(list.getAdapter().getItem(0));

		operate(list, 2);
		LearnBackend.waitFor(() -> list.getAdapter().getItem(0) == null);
		assertEquals(0, dao.getBookmarkEntitiesByBookId(book.getId()).size());
		assertNull(list.getAdapter().getItem(0));
	}
}
