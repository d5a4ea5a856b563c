package com.melsarel.learn.resources.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookLevelEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.learn.resources.lib.util.BookUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WinExamActivityTest {

	@Test
	public void juniorAndCollegeTabsListSubjectsAndASubjectListsItsDownloadedWorkbooks() throws Exception {
		LearnMainActivityTest.openHome();
		final WinExamActivity exam = Robolectric.buildActivity(WinExamActivity.class).setup().get();
		final GridView junior = (GridView) exam.findViewById(R.id.gv_exam_junior);
		GridView college = (GridView) exam.findViewById(R.id.gv_exam_college);
		LearnBackend.waitFor(() -> junior.getAdapter().getCount() == 9);
		assertEquals(View.VISIBLE, junior.getVisibility());
		((RadioGroup) exam.findViewById(R.id.rg_tab_switch_exam)).getChildAt(1).performClick();
		assertEquals(View.GONE, junior.getVisibility());
		assertEquals(View.VISIBLE, college.getVisibility());
		assertEquals(9, college.getAdapter().getCount());

		// a junior (中考) maths workbook downloaded earlier
		BookEntity book = new BookEntity();
		book.setServiceId(15);
		book.setName("2014年中考数学模拟试卷");
		book.setType(1);
		book.setSubjectId(BookUtil.getInstance(exam).getSubjectIdByBookName(book.getName()));
		book.setLocalZipPath("/sdcard/txtw/download/15.zip");
		new BookDao(exam).saveOfUpdate(book);

		shadowOf(junior).populateItems();
		shadowOf(junior).performItemClick(1);
		Intent intent = shadowOf(exam).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra(WinExamBookListActivity.INTENT_KEY_EXAM_TYPE, -1));

		final WinExamBookListActivity list = Robolectric.buildActivity(WinExamBookListActivity.class, intent).setup().get();
		assertEquals("中考数学", ((TextView) list.findViewById(R.id.tv_subject)).getText().toString());
		final ListView books = (ListView) list.findViewById(R.id.lv_booklist);
		LearnBackend.waitFor(() -> books.getAdapter().getCount() == 1);

		list.findViewById(R.id.img_bookstore).performClick();
		Intent store = shadowOf(list).getNextStartedActivity();
		assertEquals(BookstoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(1, store.getIntExtra(BookstoreActivity.INTENT_KEY_TYPE, -1));
		assertEquals("中考", ((BookLevelEntity) store.getSerializableExtra(BookstoreActivity.INTENT_KEY_LEVEL)).getChinese());

		// the store lists the 中考 maths books only (not the 中考 English one), and its search keeps maths
		LearnBackend.start();
		LearnBackend.connect(list);
		BookstoreActivity bookstore = Robolectric.buildActivity(BookstoreActivity.class, store).setup().get();
		final ListView found = (ListView) bookstore.findViewById(R.id.lv_book_list);
		LearnBackend.waitFor(() -> BookstoreActivityTest.rows(found).getCount() > 0);
		assertEquals(1, BookstoreActivityTest.rows(found).getCount());
		assertEquals("2014年中考数学模拟试卷", ((BookEntity) BookstoreActivityTest.rows(found).getItem(0)).getName());
		bookstore.findViewById(R.id.llayout_search).performClick();
		assertEquals("数学", ((SubjectEntity) shadowOf(bookstore).getNextStartedActivity()
				.getSerializableExtra(BookstoreActivity.ITNENT_KEY_SUBJECT)).getName());
	}
}
