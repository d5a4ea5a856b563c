package com.melsarel.learn.resources.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.base.utils.ZipUtil;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.dao.BookmarkDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookLevelEntity;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.learn.resources.lib.util.BookUtil;
import com.melsarel.learn.resources.lib.views.BookListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import standin.learn.LearnModule;

@RunWith(RobolectricTestRunner.class)
public class SyncTutorialsActivityTest {

	/** A textbook of the shelf: the store's zip of the book, unzipped into a folder of its own. */
	static BookEntity shelve(android.content.Context context, int serviceId, String name) throws Exception {
		LearnBackend.start();
		File dir = new File(context.getFilesDir(), "books/" + name);
		File zip = new File(dir.getPath() + ".zip");
		zip.getParentFile().mkdirs();
		try (java.io.InputStream in = new java.net.URL(LearnModule.HOST + "/learn/zips/" + serviceId + ".zip").openStream()) {
			java.nio.file.Files.copy(in, zip.toPath());
		}
		ZipUtil.getInstance().unzip(zip.getPath(), dir.getPath());
		BookEntity book = new BookEntity();
		book.setServiceId(serviceId);
		book.setName(name);
		book.setSubjectId(BookUtil.getInstance(context).getSubjectIdByBookName(name));
		book.setLocalZipPath(zip.getPath());
		book.setLocalPath(dir.getPath());
		BookDao dao = new BookDao(context);
		dao.saveOfUpdate(book);
		return dao.getBookEntityByServiceId(serviceId);
	}

	@Test
	public void shelfCountsBooksPerSubjectFiltersOpensAndDeletesABook() throws Exception {
		LearnMainActivity home = LearnMainActivityTest.openHome();
		BookEntity maths = shelve(home, 1, "人教版七年级数学上册");
		shelve(home, 3, "人教版七年级语文上册");
		BookmarkEntity mark = new BookmarkEntity();
		mark.setBookId(maths.getId());
		mark.setOutline("1.1 概念");
		mark.setUnit("讲解");
		mark.setAddDatetime("1400000000000");
		new BookmarkDao(home).addBookmarkEntity(mark);

		final SyncTutorialsActivity shelf = Robolectric.buildActivity(SyncTutorialsActivity.class).setup().get();
		final ListView books = (ListView) shelf.findViewById(R.id.lv_book);
		final ListView subjects = (ListView) shelf.findViewById(R.id.lv_subject);
		final ListView levels = (ListView) shelf.findViewById(R.id.lv_level);
		LearnBackend.waitFor(() -> books.getAdapter().getCount() == 2 && subjects.getAdapter().getCount() == 10
				&& levels.getAdapter().getCount() == 3);
		@SuppressWarnings("unchecked")
		Map<String, Object> all = (Map<String, Object>) subjects.getAdapter().getItem(0);
		assertEquals("2", String.valueOf(all.get("count")));

		// the subject list: 数学 (after 全部 and 语文) keeps its one book
		shelf.findViewById(R.id.tv_current_subject).performClick();
		assertEquals(View.VISIBLE, subjects.getVisibility());
		shadowOf(subjects).performItemClick(2);
		assertEquals("数学", ((TextView) shelf.findViewById(R.id.tv_current_subject)).getText().toString());
		LearnBackend.waitFor(() -> books.getAdapter().getCount() == 1);

		shadowOf(books).performItemClick(0);
		Intent read = shadowOf(shelf).getNextStartedActivity();
		assertEquals(BookReaderActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(maths.getLocalPath(), ((BookEntity) read.getSerializableExtra("bookEntity")).getLocalPath());

		shelf.findViewById(R.id.img_bookstore).performClick();
		shadowOf(levels).performItemClick(1);
		Intent store = shadowOf(shelf).getNextStartedActivity();
		assertEquals(0, store.getIntExtra(BookstoreActivity.INTENT_KEY_TYPE, -1));
		assertEquals("初中", ((BookLevelEntity) store.getSerializableExtra(BookstoreActivity.INTENT_KEY_LEVEL)).getChinese());

		// long press, 删除, confirm
		books.getOnItemLongClickListener().onItemLongClick(books, null, 0, 0);
		BookListDialog menu = (BookListDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu.getListView()).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_book_dialog_confirm_left).performClick();
		LearnBackend.waitFor(() -> books.getAdapter().getCount() == 0);
		assertNull(new BookDao(shelf).getBookEntityById(maths.getId()));
		assertFalse(new File(maths.getLocalPath()).exists());
		assertTrue(new File(shelf.getFilesDir(), "books/人教版七年级语文上册").exists());
	}
}
