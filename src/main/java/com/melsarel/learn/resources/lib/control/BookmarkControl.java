/*
 * Manages the bookmark list screen. It loads a book's bookmarks in the background and passes them
 * to the activity for display. A long press opens a three-item dialog with view, delete and delete
 * all. Delete and delete all open a confirm dialog; its left button removes one bookmark, or every
 * bookmark of that book, and then reloads the list. The long-pressed bookmark is kept in a field,
 * so showBookmarkOperateDialog must run before any confirm click.
 */
package com.melsarel.learn.resources.lib.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.learn.resources.lib.BookmarkActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.adapter.BookOperateAdapter;
import com.melsarel.learn.resources.lib.dao.BookmarkDao;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.learn.resources.lib.views.BookConfirmDialog;
import com.melsarel.learn.resources.lib.views.BookListDialog;

import java.util.ArrayList;
import java.util.List;

public class BookmarkControl {

	private BookmarkActivity bookmarkActivity;
	
	
	public BookmarkControl(BookmarkActivity bookmarkActivity){
		this.bookmarkActivity = bookmarkActivity;
	}
	
	/**
	 * 获取书签列表	
	 */
	private List<BookmarkEntity> getBookmarkEntities(int bookId){
		// Synchronous DAO read; loadBookmarkList calls it off the UI thread.
		BookmarkDao bookmarkDao = new BookmarkDao(bookmarkActivity);
		return bookmarkDao.getBookmarkEntitiesByBookId(bookId);
	}	
	
	/**
	 * 加载书签列表数据
	 */
	public void loadBookmarkList(final int bookId){
		// The result goes to the activity unchanged, even when it is null.
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<List<BookmarkEntity>>() {
			@Override
			public List<BookmarkEntity> call(AsyncTaskEmulate.IProgressListener progressListener) {
				return getBookmarkEntities(bookId);
			}
		}, new AsyncTaskEmulate.PostCall<List<BookmarkEntity>>() {
			@Override
			public void handle(List<BookmarkEntity> result) {
				bookmarkActivity.refreshBookmarkListData(result);
			}
		}, null);		
	}
	
	/**
	 * 书签item操作dialog
	 */
	private BookListDialog mBookListDialog;
	/**
	 * Set on each long press. Both delete paths take their ids from it.
	 */
	private BookmarkEntity mBookmarkEntityLongClick;
	/** 删除书签的confirm框 */
	private BookConfirmDialog mRemoveBookmarkConfirmDialog;
	/**
	 * Kept apart from the single-delete dialog so the click handler can tell the two actions apart
	 * by which one is showing.
	 */
	private BookConfirmDialog mRemoveAllBookmarkConfirmDialog;
	
	/**
	 * Array order sets list positions 0, 1 and 2, which the item click handler checks.
	 */
	private int[] resOperateListItemNames = {R.string.str_view, R.string.str_delete, R.string.str_delete_all};
	/**
	 * 长按书签显示操作
	 */
	public void showBookmarkOperateDialog(BookmarkEntity bookmarkEntity){
		// A new adapter and dialog are built on every long press. The title is the outline and
		// unit names joined by a space.
		mBookmarkEntityLongClick = bookmarkEntity;
		
		BookOperateAdapter bookOperateAdapter = new BookOperateAdapter(bookmarkActivity, getOperateAdapter());	
		mBookListDialog = new BookListDialog(bookmarkActivity, bookmarkEntity.getOutline() + " " + bookmarkEntity.getUnit(), bookOperateAdapter);
		mBookListDialog.getListView().setOnItemClickListener(onBookOperateDialogItemClickListener);
		mBookListDialog.show();		
	}
	
	/**
	 * Position 0 only shows a toast. Position 1 closes the menu and then asks to delete one
	 * bookmark. Position 2 asks to delete all and then closes the menu.
	 */
	private AdapterView.OnItemClickListener onBookOperateDialogItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			if(position == 0){
				Toast.makeText(bookmarkActivity, "打开本地书籍", Toast.LENGTH_SHORT).show();
				mBookListDialog.dismiss();
			}else if(position == 1){
				mBookListDialog.dismiss();
				showRemoveConfirmDialog();
			}else if(position == 2){
				showRemoveAllConfirmDialog();
				mBookListDialog.dismiss();
			}
		}
	};

	/**
	 * 显示删除全部书签confirm dialog
	 */
	private void showRemoveAllConfirmDialog(){
		// Uses the same title, message and listener as the single delete. Only the field holding
		// the dialog differs.
		BookConfirmDialog.DialogConfirmConfig dialogConfirmConfig = new BookConfirmDialog.DialogConfirmConfig(
				bookmarkActivity.getString(R.string.str_delete), bookmarkActivity.getString(R.string.str_tip_confirm_remove_book), onClickListener);		
		mRemoveAllBookmarkConfirmDialog = new BookConfirmDialog(bookmarkActivity, dialogConfirmConfig);
		mRemoveAllBookmarkConfirmDialog.show();
	}
	
	/**
	 * 显示删除书签confirm dialog
	 */
	private void showRemoveConfirmDialog(){
		BookConfirmDialog.DialogConfirmConfig dialogConfirmConfig = new BookConfirmDialog.DialogConfirmConfig(
				bookmarkActivity.getString(R.string.str_delete), bookmarkActivity.getString(R.string.str_tip_confirm_remove_book), onClickListener);
		mRemoveBookmarkConfirmDialog = new BookConfirmDialog(bookmarkActivity, dialogConfirmConfig);
		mRemoveBookmarkConfirmDialog.show();
	}
			
	/**
	 * 点击确认删除书签
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the left confirm button acts here. The delete-all dialog is checked first, and
			// whichever dialog is showing decides what gets deleted.
			if(v.getId() == R.id.btn_book_dialog_confirm_left){
				
				if(null != mRemoveAllBookmarkConfirmDialog && mRemoveAllBookmarkConfirmDialog.isShowing()){
					BookmarkDao bookmarkDao = new BookmarkDao(bookmarkActivity);
					// Removes every bookmark that has the same book id as the long-pressed
					// bookmark.
					bookmarkDao.clearBookmark(mBookmarkEntityLongClick.getBookId());
					
					mRemoveAllBookmarkConfirmDialog.dismiss();
					loadBookmarkList(mBookmarkEntityLongClick.getBookId());
				}else if(null != mRemoveBookmarkConfirmDialog && mRemoveBookmarkConfirmDialog.isShowing()){
					BookmarkDao bookmarkDao = new BookmarkDao(bookmarkActivity);
					// Deletes just the long-pressed bookmark by its own id.
					bookmarkDao.deleteBookmarkById(mBookmarkEntityLongClick.getId());
					
					mRemoveBookmarkConfirmDialog.dismiss();
					loadBookmarkList(mBookmarkEntityLongClick.getBookId());
				}
			}
		}
	};	
	
	/**
	 * Builds one item per string resource, and each item's index equals its position in the list.
	 */
	private ArrayList<BookOperateAdapter.ListItem> getOperateAdapter(){
		ArrayList<BookOperateAdapter.ListItem> listItems = new ArrayList<BookOperateAdapter.ListItem>();
		
		for(int i = 0; i < resOperateListItemNames.length; i++){
			BookOperateAdapter.ListItem listItem = new BookOperateAdapter.ListItem();
			listItem.setTitle(bookmarkActivity.getString(resOperateListItemNames[i]));
			listItem.setIndex(i);
			
			listItems.add(listItem);
		}
		
		return listItems;
	}
}
