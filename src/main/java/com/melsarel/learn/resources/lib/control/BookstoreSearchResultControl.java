package com.melsarel.learn.resources.lib.control;

import android.os.AsyncTask;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.learn.resources.lib.BookstoreSearchResultActivity;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.learn.resources.lib.factory.BookstoreFactory;
import com.melsarel.library.entity.PageEntity;

import java.util.Map;

/**
 * 书城搜索结果: 在后台按关键字加载书目的一页
 */
public class BookstoreSearchResultControl {

	private BookstoreSearchResultActivity mActivity;
	private AsyncTask<?, ?, ?> mBookListTask;

	public BookstoreSearchResultControl(BookstoreSearchResultActivity activity) {
		this.mActivity = activity;
	}

	public void loadBookList(final PageEntity<BookEntity> pageEntity, final String keyword, final String grade,
			final SubjectEntity subject, final String level, final String type) {
		mBookListTask = AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
				return new BookstoreFactory().getBookEntities(mActivity, pageEntity.getPageNum(),
						pageEntity.getPageSize(), keyword, grade, subject, level, type);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				mActivity.loadBookListDataComplete(result);
			}
		}, null);
	}

	/**
	 * 界面停止后不再回调
	 */
	public void onActivityStop() {
		if (mBookListTask != null) {
			mBookListTask.cancel(true);
		}
	}
}
