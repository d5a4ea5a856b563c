package com.melsarel.learn.resources.lib.control;

import android.os.AsyncTask;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.learn.resources.lib.BookstoreActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.dao.GradeDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.ElementEntity;
import com.melsarel.learn.resources.lib.entity.GradeEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.learn.resources.lib.factory.BookstoreFactory;
import com.melsarel.library.entity.PageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 书城: 在后台加载筛选要素（级别下的年级）和书目的一页, 结果交给BookstoreActivity
 */
public class BookstoreControl {

	private BookstoreActivity mBookstoreActivity;
	/** 正在加载的书目, 界面停止时取消 */
	private AsyncTask<?, ?, ?> mBookListTask;

	public BookstoreControl(BookstoreActivity bookstoreActivity) {
		this.mBookstoreActivity = bookstoreActivity;
	}

	/**
	 * 加载筛选要素: 首项为全部（不限年级）, 其后为该级别下的年级, 数据为年级的中文名
	 */
	public void loadElementList(int type, final int levelId) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<List<ElementEntity>>() {
			@Override
			public List<ElementEntity> call(AsyncTaskEmulate.IProgressListener progressListener) {
				List<ElementEntity> elementEntities = new ArrayList<ElementEntity>();
				elementEntities.add(new ElementEntity(mBookstoreActivity.getString(R.string.str_all), ""));
				List<GradeEntity> gradeEntities = new GradeDao(mBookstoreActivity).getGradeEntitiesByLevelId(mBookstoreActivity, levelId);
				if (gradeEntities != null) {
					for (GradeEntity gradeEntity : gradeEntities) {
						elementEntities.add(new ElementEntity(gradeEntity.getName(), gradeEntity.getChinese()));
					}
				}
				return elementEntities;
			}
		}, new AsyncTaskEmulate.PostCall<List<ElementEntity>>() {
			@Override
			public void handle(List<ElementEntity> result) {
				mBookstoreActivity.setElementListData(result);
				mBookstoreActivity.refreshElementList();
			}
		}, null);
	}

	/**
	 * 加载书目的第pageNum页
	 */
	public void loadBookList(final PageEntity<BookEntity> pageEntity, final String grade, final SubjectEntity subject,
			final String level, final String type) {
		mBookListTask = AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
				return new BookstoreFactory().getBookEntities(mBookstoreActivity, pageEntity.getPageNum(),
						pageEntity.getPageSize(), null, grade, subject, level, type);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				mBookstoreActivity.loadBookListDataComplete(result);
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
