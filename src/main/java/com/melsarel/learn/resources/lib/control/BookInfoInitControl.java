/*
 * Loads the subject, level and grade tables from bundled XML once, keeping a shared-preference
 * flag that records success. init() calls the completion callback at once if the flag is set.
 * Otherwise asyncInitData shows a progress dialog, runs the load in the background, then dismisses
 * the dialog and calls the callback. The three loaders share mInitFailed, which decides whether
 * the flag is written.
 */
package com.melsarel.learn.resources.lib.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.dao.BookLevelDao;
import com.melsarel.learn.resources.lib.dao.GradeDao;
import com.melsarel.learn.resources.lib.dao.SubjectDao;
import com.melsarel.learn.resources.lib.entity.BookLevelEntity;
import com.melsarel.learn.resources.lib.entity.GradeEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.learn.resources.lib.util.LearnConstantSharedPreference;
import com.melsarel.learn.resources.lib.xml.BookXMLParse;

import java.util.ArrayList;
import java.util.Map;

public class BookInfoInitControl {

	private final static String TAG = BookInfoInitControl.class.getSimpleName();
	private ProgressDialog mProgressDialog;
	/**
	 * This field is reset before each load and set by any loader that catches an exception. It is
	 * read once all three loaders have run.
	 */
	private boolean mInitFailed;

	public void init(final Activity activity,
			final BookInfoComplete bookInfoComplete) {
		// A null callback is allowed on both paths.
		if (!LearnConstantSharedPreference.getBookInit(activity)) {
			asyncInitData(activity, bookInfoComplete);
		} else {
			if (bookInfoComplete != null) {
				bookInfoComplete.onComplete();
			}
		}
	}

	private void initSyncTutorial(Context context) {
		ArrayList<SubjectEntity> subjectEntities = BookXMLParse
				.getInitSubjectEntities(context);
		SubjectDao subjectDao = new SubjectDao(context);
		try {
			// Each table is cleared before it is filled, so a rerun replaces the rows instead of
			// adding duplicates. If a failure leaves the flag unset, the next init() runs the
			// whole load again.
			subjectDao.clear();
			subjectDao.addAll(subjectEntities);
		} catch (Exception e) {
			e.printStackTrace();
			mInitFailed = true;
		}

	}

	private void initGrade(Context context) {
		ArrayList<GradeEntity> gradeEntities = BookXMLParse
				.getInitGradeEntity(context);
		GradeDao gradeDao = new GradeDao(context);
		try {
			gradeDao.clear();
			gradeDao.addAll(gradeEntities);
		} catch (Exception e) {
			e.printStackTrace();
			mInitFailed = true;
		}
	}

	private void initLevel(Context context) {
		ArrayList<BookLevelEntity> bookLevelEntities = BookXMLParse
				.getInitLevelEntities(context);
		BookLevelDao bookLevelDao = new BookLevelDao(context);
		try {
			bookLevelDao.clear();
			bookLevelDao.addAll(bookLevelEntities);
		} catch (Exception e) {
			e.printStackTrace();
			mInitFailed = true;
		}
	}

	public void asyncInitData(final Activity activity,
			final BookInfoComplete bookInfoComplete) {
		// The dialog is kept in a field so the post step can dismiss it.
		mProgressDialog = DialogUtil.getProgressDialog(activity,
				activity.getString(R.string.str_data_init));
		mProgressDialog.show();

		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				// The background step returns null, so the post step gets no result to inspect.
				initBookBaseData(activity);
				return null;
			}

		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				// The dialog is dismissed and onComplete runs even if a loader failed. Callers
				// cannot tell failure from success here.
				DialogUtil.dismissProgressDialog(activity, mProgressDialog);
				if (bookInfoComplete != null) {
					bookInfoComplete.onComplete();
				}
			}
		}, null);
	}

	private void initBookBaseData(Activity activity) {
		// The lock is a static string constant, so calls from every instance are serialized.
		// Checking the flag again inside the lock skips a load that another call has already
		// finished.
		synchronized (TAG) {
			if (!LearnConstantSharedPreference.getBookInit(activity)) {
				mInitFailed = false;
				initSyncTutorial(activity);
				initLevel(activity);
				initGrade(activity);
				// The flag is set only after all three loads return and none of them caught an
				// exception.
				if (!mInitFailed) {
					LearnConstantSharedPreference.setBookInit(activity, true);
				}
			}
		}
	}

	public interface BookInfoComplete {
		public void onComplete();
	}
}
