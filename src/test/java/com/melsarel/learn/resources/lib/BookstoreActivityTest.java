package com.melsarel.learn.resources.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.dao.BookLevelDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.library.view.PageListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.learn.LearnModule;

@RunWith(RobolectricTestRunner.class)
public class BookstoreActivityTest {

	private LearnModule server;

	@Before
	public void setUp() throws Exception {
		server = LearnBackend.start().module(LearnModule.class);
	}

	/** The junior textbook store, as the shelf's level list opens it, with its first page loaded. */
	static BookstoreActivity openJuniorStore() throws Exception {
		LearnBackend.start();
		LearnMainActivity home = LearnMainActivityTest.openHome();
		LearnBackend.connect(home);
		Intent intent = new Intent(home, BookstoreActivity.class);
		intent.putExtra(BookstoreActivity.INTENT_KEY_TYPE, 0);
		intent.putExtra(BookstoreActivity.INTENT_KEY_LEVEL, new BookLevelDao(home).getAllBookLevelEntities(home).get(1));
		final BookstoreActivity store = Robolectric.buildActivity(BookstoreActivity.class, intent).setup().get();
		final ListView list = (ListView) store.findViewById(R.id.lv_book_list);
		LearnBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		return store;
	}

	/** The store's own rows, without the footer that loading more adds. */
	static Adapter rows(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View row(ListView list, int position) {
		return rows(list).getView(position, null, list);
	}

	@Test
	public void pagesByTenFiltersByGradeDownloadsABookAndOpensIt() throws Exception {
		final BookstoreActivity store = openJuniorStore();
		final PageListView list = (PageListView) store.findViewById(R.id.lv_book_list);
		assertEquals(LearnModule.HOST, BookstoreActivity.Host);

		// the 13 junior textbooks: scrolling to the end of the first 10 asks for page 2
		list.setSelection(9);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		LearnBackend.waitFor(() -> rows(list).getCount() == 13);
		assertTrue(list.getIsNoMore());

		// grade filter: 全部, 七年级, 八年级, 九年级; 八年级 has one book
		final ListView elements = (ListView) store.findViewById(R.id.lv_search_element);
		store.findViewById(R.id.tv_element).performClick();
		LearnBackend.waitFor(() -> elements.getAdapter().getCount() == 4);
		shadowOf(elements).performItemClick(2);
		assertEquals("八年级", ((TextView) store.findViewById(R.id.tv_element)).getText().toString());
		LearnBackend.waitFor(() -> rows(list).getCount() == 1);

		int downloads = server.downloads.size();
		row(list, 0).findViewById(R.id.tv_download).performClick();
		final BookDao dao = new BookDao(store);
		LearnBackend.waitFor(() -> dao.getBookEntityByServiceId(13) != null);
		BookEntity saved = dao.getBookEntityByServiceId(13);
		assertTrue(new File(saved.getLocalZipPath()).isFile());
		assertEquals(Integer.valueOf(13), server.downloads.get(downloads));

		// the row itself opens the stored book too
		shadowOf(list).performItemClick(0);
		assertEquals(saved.getId(), ((BookEntity) shadowOf(store).getNextStartedActivity().getSerializableExtra("bookEntity")).getId());

		View row = row(list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_open).getVisibility());
		row.findViewById(R.id.tv_open).performClick();
		Intent read = shadowOf(store).getNextStartedActivity();
		assertEquals(BookReaderActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(saved.getId(), ((BookEntity) read.getSerializableExtra("bookEntity")).getId());
	}

	@Test
	public void searchOpensItsResultsAndANewKeywordReloadsThem() throws Exception {
		BookstoreActivity store = openJuniorStore();
		store.findViewById(R.id.llayout_search).performClick();
		Intent intent = shadowOf(store).getNextStartedActivity();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		((EditText) search.findViewById(R.id.et_search_keywords)).setText("数学");
		search.findViewById(R.id.btn_search).performClick();

		intent = shadowOf(search).getNextStartedActivity();
		ActivityController<BookstoreSearchResultActivity> controller = Robolectric.buildActivity(BookstoreSearchResultActivity.class, intent).setup();
		final BookstoreSearchResultActivity results = controller.get();
		final ListView list = (ListView) results.findViewById(R.id.lv_book_list);
		LearnBackend.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("人教版七年级数学上册", ((BookEntity) list.getAdapter().getItem(0)).getName());

		results.findViewById(R.id.tv_keyword).performClick();
		intent = shadowOf(results).getNextStartedActivityForResult().intent;
		search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		assertEquals("数学", ((EditText) search.findViewById(R.id.et_search_keywords)).getText().toString());
		((EditText) search.findViewById(R.id.et_search_keywords)).setText("生物");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(search).getResultCode());
		shadowOf(results).receiveResult(intent, android.app.Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("生物", ((TextView) results.findViewById(R.id.tv_keyword)).getText().toString());
		LearnBackend.waitFor(() -> list.getAdapter().getCount() == 2
				&& ((BookEntity) list.getAdapter().getItem(0)).getName().contains("生物"));
	}
}
