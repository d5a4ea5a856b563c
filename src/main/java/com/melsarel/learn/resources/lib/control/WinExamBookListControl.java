package com.melsarel.learn.resources.lib.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.learn.resources.lib.BookReaderActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.WinExamBookListActivity;
import com.melsarel.learn.resources.lib.adapter.BookOperateAdapter;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.util.BookUtil;
import com.melsarel.learn.resources.lib.views.BookConfirmDialog;
import com.melsarel.learn.resources.lib.views.BookListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 考试习题集书目: 加载已下载的书, 长按时可查看或删除
 */
public class WinExamBookListControl {

	private WinExamBookListActivity mActivity;
	private BookListDialog mBookListDialog;
	private BookConfirmDialog mBookConfirmDialog;
	private BookEntity mLongClickBookEntity;
	/** 长按操作: 0 查看, 1 删除 */
	private int resOperateListItemNames[] = { R.string.str_view, R.string.str_delete };

	public WinExamBookListControl(WinExamBookListActivity activity) {
		this.mActivity = activity;
	}

	/**
	 * 加载某考试类型、某科目的已下载书目
	 */
	public void loadBookList(final int examType, final int subjectId) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<ArrayList<Map<String, Object>>>() {
			@Override
			public ArrayList<Map<String, Object>> call(AsyncTaskEmulate.IProgressListener progressListener) {
				return new BookDao(mActivity).getBookList(mActivity, examType, subjectId);
			}
		}, new AsyncTaskEmulate.PostCall<ArrayList<Map<String, Object>>>() {
			@Override
			public void handle(ArrayList<Map<String, Object>> result) {
				mActivity.refreshBookList(result);
			}
		}, null);
	}

	public void showBookshelfLongClickDialog(Activity activity, BookEntity bookEntity) {
		ArrayList<BookOperateAdapter.ListItem> listItems = new ArrayList<BookOperateAdapter.ListItem>();
		for (int i = 0; i < resOperateListItemNames.length; i++) {
			BookOperateAdapter.ListItem listItem = new BookOperateAdapter.ListItem();
			listItem.setTitle(activity.getString(resOperateListItemNames[i]));
			listItem.setIndex(i);
			listItems.add(listItem);
		}
		mLongClickBookEntity = bookEntity;
		mBookListDialog = new BookListDialog(activity, bookEntity.getName(), new BookOperateAdapter(activity, listItems));
		mBookListDialog.getListView().setOnItemClickListener(onOperateItemClickListener);
		mBookListDialog.show();
	}

	private AdapterView.OnItemClickListener onOperateItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mBookListDialog.dismiss();
			if (position == 0) {
				Intent intent = new Intent(mActivity, BookReaderActivity.class);
				intent.putExtra(BookReaderActivity.INTENT_KEY_BOOK_ENTITY, mLongClickBookEntity);
				mActivity.startActivity(intent);
			} else if (position == 1) {
				mBookConfirmDialog = new BookConfirmDialog(mActivity, new BookConfirmDialog.DialogConfirmConfig(
						mActivity.getString(R.string.str_delete), mActivity.getString(R.string.str_tip_confirm_remove_book),
						onConfirmClickListener));
				mBookConfirmDialog.show();
			}
		}
	};

	private View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 删除书目记录及其本地文件, 再刷新列表
			new BookDao(mActivity).deletekEntityById(mLongClickBookEntity.getId());
			BookUtil.deleteAllFile(new File(mLongClickBookEntity.getLocalPath()));
			mBookConfirmDialog.dismiss();
			loadBookList(mActivity.getBookType(), mActivity.getSubjectId());
		}
	};
}
