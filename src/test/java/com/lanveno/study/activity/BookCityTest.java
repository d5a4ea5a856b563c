package com.lanveno.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.utils.StudySystemInfo;
import com.melsarel.child.ChildBackend;
import com.melsarel.learn.resources.lib.LearnBackend;
import com.melsarel.library.view.PageListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import standin.StubServer;
import standin.study.StudyModule;

@RunWith(RobolectricTestRunner.class)
public class BookCityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = LearnBackend.start();
		new BookInfoDao(org.robolectric.RuntimeEnvironment.getApplication()).clear();
	}

	/** 七年级 chosen at the entry; the city loads when the network receiver fires. */
	private BookCity openGrade7() throws Exception {
		SynchronizationTeachFirstIn entry = Robolectric.buildActivity(SynchronizationTeachFirstIn.class).setup().get();
		shadowOf((ListView) entry.findViewById(R.id.grade_child_selector)).performItemClick(6);
		Intent intent = shadowOf(entry).getNextStartedActivity();
		assertEquals(7, intent.getIntExtra("gradeId", 0));
		assertTrue(entry.isFinishing());
		BookCity city = Robolectric.buildActivity(BookCity.class, intent).setup().get();
		city.sendBroadcast(new Intent(StudySystemInfo.CONNECTIVITY_CHANGE_ACTION));
		waitForBooks(city, 8);
		return city;
	}

	static BaseAdapter books(BookCity city) {
		ListView list = (ListView) city.findViewById(R.id.lt_book_city_book_list);
		return list.getAdapter() == null ? null : (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static void waitForBooks(final BookCity city, final int count) throws Exception {
		LearnBackend.waitFor(() -> books(city) != null && books(city).getCount() == count);
	}

	/** Clicks a row as the user does: the listener tells the lists apart by the row's id. */
	private static void pick(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	private String lastBody(String path) {
		for (int i = server.received().size() - 1; i >= 0; i--) {
			if (server.received().get(i).path.equals(path)) {
				return new String(server.received().get(i).body, StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	@Test
	public void loadsTheChosenGradeThenLoadsMoreFiltersBySubjectAndVersionAndSearches() throws Exception {
		BookCity city = openGrade7();
		assertEquals("七年级", ((TextView) city.findViewById(R.id.tv_book_city_tab_name0)).getText().toString());

		// load more asks for page 1 again, 8 rows bigger than before
		PageListView list = (PageListView) city.findViewById(R.id.lt_book_city_book_list);
		list.onScroll(list, 0, list.getCount(), list.getCount());
		waitForBooks(city, 10);
		assertTrue(lastBody("/study/coach/get").contains("\"page_size\":24"));
		assertTrue(list.getIsNoMore());

		// the subject tab opens its page of the pager
		city.findViewById(R.id.rl_book_city_select_by_subject).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, city.findViewById(R.id.vp_book_city).getVisibility());
		final ListView subjects = (ListView) city.findViewById(R.id.lt_book_subject_selector);
		assertEquals("数学", ((com.lanveno.study.entity.BookSubjectEntity) subjects.getAdapter().getItem(2)).getSubjectName());
		pick(subjects, 2);
		waitForBooks(city, 3);
		city.findViewById(R.id.rl_book_city_select_by_version).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView versions = (ListView) city.findViewById(R.id.lt_book_version_selector);
		LearnBackend.waitFor(() -> versions.getAdapter().getCount() == 3);
		pick(versions, 2);
		waitForBooks(city, 1);
		assertEquals("北师大版七年级数学上册", ((TextView) books(city).getView(0, null, list).findViewById(R.id.tv_book_city_book_name)).getText().toString());

		city.findViewById(R.id.iv_book_city_title_selector).performClick();
		assertEquals(View.VISIBLE, city.findViewById(R.id.rl_search).getVisibility());
		((EditText) city.findViewById(R.id.et_book_city_search_box)).setText("生物");
		city.findViewById(R.id.bt_book_city_search).performClick();
		waitForBooks(city, 3);
		assertTrue(lastBody("/study/coach/get").contains("\"grade_id\":-1"));
	}

	@Test
	public void downloadUnzipsTheBookWhichThenOpensFromItsFolder() throws Exception {
		final BookCity city = openGrade7();
		StudyModule study = server.module(StudyModule.class);
		int served = study.downloads.size();
		PageListView list = (PageListView) city.findViewById(R.id.lt_book_city_book_list);
		books(city).getView(0, null, list).findViewById(R.id.bt_book_city_download).performClick();
		final BookInfoDao dao = new BookInfoDao(city);
		LearnBackend.waitFor(() -> StudySystemInfo.mBookState.get(0) == 0 && dao.getByBookName("人教版七年级语文上册") != null
				&& !dao.getByBookName("人教版七年级语文上册").getFilePath().isEmpty());
		BookInfoEntity book = dao.getByBookName("人教版七年级语文上册");
		assertTrue(new File(book.getFilePath(), "index.xml").isFile());
		assertEquals("/study/res/1.zip", study.downloads.get(served));
		assertEquals(city.getString(R.string.open),
				((TextView) books(city).getView(0, null, list).findViewById(R.id.bt_book_city_download)).getText().toString());

		pick(list, 0);
		Intent read = shadowOf(city).getNextStartedActivity();
		assertEquals(ReadDetailActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(book.getFilePath(), read.getStringExtra("localZipPath"));

		// a book not downloaded opens online
		pick(list, 1);
		read = shadowOf(city).getNextStartedActivity();
		assertEquals("人教版七年级语文下册", ((BookInfoEntity) read.getSerializableExtra("bookInfoEntity")).getBookName());
	}

	@Test
	public void loadMoreAfterASearchAsksForTheKeywordAgain() throws Exception {
		BookCity city = openGrade7();
		city.findViewById(R.id.iv_book_city_title_selector).performClick();
		((EditText) city.findViewById(R.id.et_book_city_search_box)).setText("人教版");
		city.findViewById(R.id.bt_book_city_search).performClick();
		LearnBackend.waitFor(() -> lastBody("/study/coach/get").contains("人教版") && ChildBackend.idle());
		assertEquals(8, books(city).getCount());

		// eleven books bear the keyword: load more brings the other three, not the grade's books
		PageListView list = (PageListView) city.findViewById(R.id.lt_book_city_book_list);
		list.onScroll(list, 0, list.getCount(), list.getCount());
		waitForBooks(city, 11);
		assertTrue(lastBody("/study/coach/get").contains("\"keyword\":\"人教版\""));
	}

	@Test
	public void cancellingASearchShowsTheBooksOfBefore() throws Exception {
		BookCity city = openGrade7();
		city.findViewById(R.id.iv_book_city_title_selector).performClick();
		EditText box = (EditText) city.findViewById(R.id.et_book_city_search_box);
		box.setText("生物");
		city.findViewById(R.id.bt_book_city_search).performClick();
		waitForBooks(city, 3);

		// an empty box turns the search button into cancel
		box.setText("");
		city.findViewById(R.id.bt_book_city_search).performClick();
		waitForBooks(city, 8);
		PageListView list = (PageListView) city.findViewById(R.id.lt_book_city_book_list);
		assertEquals("人教版七年级语文上册", ((TextView) books(city).getView(0, null, list).findViewById(R.id.tv_book_city_book_name)).getText().toString());
		assertEquals(View.VISIBLE, city.findViewById(R.id.rl_normal).getVisibility());
	}

	@Test
	public void aStageRowListsTheBooksOfTheStageAndTheSubjectsOfEveryGrade() throws Exception {
		BookCity city = openGrade7();
		city.findViewById(R.id.rl_book_city_select_by_grade).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView grades = (ListView) city.findViewById(R.id.lt_book_grade_selector);
		assertEquals("初中阶段", ((com.lanveno.study.entity.BookGradeEntity) grades.getAdapter().getItem(7)).getGradeName());
		pick(grades, 7);
		final ListView subjects = (ListView) city.findViewById(R.id.lt_book_subject_selector);
		LearnBackend.waitFor(() -> subjects.getAdapter().getCount() == 7 && ChildBackend.idle());

		// eleven junior books: load more brings the other three, no book of another stage
		PageListView list = (PageListView) city.findViewById(R.id.lt_book_city_book_list);
		list.onScroll(list, 0, list.getCount(), list.getCount());
		waitForBooks(city, 11);
	}
}
