/*
 * Drives the textbook shelf screen for its SyncTutorialsActivity. It loads the subject list, the
 * grade-level list and the book list through AsyncTaskEmulate: each list is built from the DAOs in
 * a BackgroundCall and handed to the activity in a PostCall. Subjects and books are queried with
 * book type 0, and a made-up "all" subject with id BOOK_SUBJECT_ALL_ID is put first, carrying the
 * summed book count. A long press opens a two-item dialog and keeps the chosen book in
 * mLongClickBookEntity. Viewing opens the reader with that book; deleting asks for confirmation,
 * removes the row and files, then reloads the subject and book lists.
 */
package com.melsarel.learn.resources.lib.control;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.learn.resources.lib.BookReaderActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.SyncTutorialsActivity;
import com.melsarel.learn.resources.lib.adapter.BookOperateAdapter;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.dao.BookLevelDao;
import com.melsarel.learn.resources.lib.dao.SubjectDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookLevelEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.learn.resources.lib.util.BookUtil;
import com.melsarel.learn.resources.lib.views.BookConfirmDialog;
import com.melsarel.learn.resources.lib.views.BookListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncTutorialsControl
{
    /**
     * Id of the made-up "all subjects" entry. BookDao.getBookList drops its subject filter for
     * this value, so passing it lists every book of the type.
     */
    public static final int BOOK_SUBJECT_ALL_ID = -1;
    /**
     * 教材类别配置
     * */
    private static final String MAP_BOOK = "book";
    private static final String MAP_SUBJECT = "subject";
    private static final String MAP_LEVEL = "level";
    /**
     * Activity
     * */
    private SyncTutorialsActivity mSyncTutorialsActivity = null;
    /**
     * 教材信息初始化
     * */
    private BookInfoInitControl mBookInfoInitControl = null;
    /**
     * 长按书架项弹出的操作列表的名称
     * */
    private int resOperateListItemNames[] = {
                                    R.string.str_view,
                                    R.string.str_delete  
                                };
    /**
     * 长按书架项弹出的操作列表对话框
     * */
    private BookListDialog mBookListDialog = null;
    /**
     * 长按书架项选中的教材数据
     * */
    private BookEntity mLongClickBookEntity = null; 
    /**
     * 长按书架项操作列表点击事件
     * */
    private AdapterView.OnItemClickListener onBookOperateDialogItemClickListener = new AdapterView.OnItemClickListener()
    {
        
        // Position follows the order of resOperateListItemNames: 0 views and 1 deletes, and any
        // other position does nothing. Both branches use mLongClickBookEntity, which
        // showBookshelfLongClickDialog sets for the pressed book.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if(position == 0)
            {
                mBookListDialog.dismiss();
                //跳转至浏览教材页面
                Intent intent = new Intent(mSyncTutorialsActivity,BookReaderActivity.class);
                // The book travels in the intent under the key "bookEntity", so BookEntity must be
                // a type putExtra accepts as an extra, and the reader must read the same key.
                intent.putExtra("bookEntity", mLongClickBookEntity);
                mSyncTutorialsActivity.startActivity(intent);
            }else if(position == 1)
            {//删除书籍，弹出对话框确认.
                mBookListDialog.dismiss();
                // Nothing is deleted here; removal waits for the user to confirm in the dialog,
                // whose button is wired to onClickListener.
                showRemoveConfirmDialog();
            }
        }
    };
    /**
     * 书籍确认删除对话框.
     * */
    private BookConfirmDialog mBookConfirmDialog = null;
    
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Only the left confirm button deletes; clicks on any other view are ignored by this
            // listener.
            if (v.getId() == R.id.btn_book_dialog_confirm_left) {
                // 删除书籍
                BookDao bookDao = new BookDao(mSyncTutorialsActivity);
                // The row goes first, then the book's local folder. deletekEntityById catches its
                // own exception and returns -1, so the files are removed even if the row delete
                // fails. Subjects are reloaded as well as books because each subject's count, and
                // the "all" total, change.
                bookDao.deletekEntityById(mLongClickBookEntity.getId());
                BookUtil.deleteAllFile(new File(mLongClickBookEntity.getLocalPath()));
                // 关闭对话框.
                mBookConfirmDialog.dismiss();
                //刷新书籍科目列表
                loadBookSubject();
                // 刷新书籍列表
                loadBookList(mSyncTutorialsActivity.getSelectedSubjectId());
            }
        }
    };
    
    
    /**
     * Keeps the activity, which serves as the Context for every DAO, string lookup and dialog this
     * class creates.
     */
    public SyncTutorialsControl(SyncTutorialsActivity activity) {
        this.mSyncTutorialsActivity = activity;
        this.mBookInfoInitControl = new BookInfoInitControl();
    }
    
    /**
     * Builds the subject rows for book type 0 and puts the "all" row first. Its COUNT is the sum
     * of every subject's COUNT; for example, counts 3, 0 and 2 give an "all" count of 5.
     */
    private ArrayList<Map<String, Object>> getSubjectList()
    {
        SubjectDao subjectDao = new SubjectDao(mSyncTutorialsActivity);
        
        ArrayList<Map<String, Object>> listData = subjectDao.getSubjectEntities(mSyncTutorialsActivity, 0);
        
        int bookCount = 0;
        for(Map<String, Object> subjectMap : listData)
        {
            // Each COUNT comes back as an Object, so it is turned to a string and parsed. A null
            // count would throw, and so would a non-numeric one.
            bookCount = bookCount + Integer.valueOf(subjectMap.get(SubjectDao.COUNT).toString());
        }
        // The "all" entry has no backing row; its id of -1 makes loadBookList list every subject's
        // books when that entry is selected.
        SubjectEntity subjectEntity = new SubjectEntity();
        subjectEntity.setId(BOOK_SUBJECT_ALL_ID);
        subjectEntity.setName(mSyncTutorialsActivity.getString(R.string.str_all));
        subjectEntity.setHave(null);
        subjectEntity.setAllowRemove(1);
        Map<String , Object> subjectMap = new HashMap<String, Object>();
        subjectMap.put(SubjectDao.ENTITY, subjectEntity);
        subjectMap.put(SubjectDao.COUNT, bookCount);
        //"全部"科目加在首位.
        listData.add(0, subjectMap);
        return listData;
    }
    
    /**
     * 获取教材所在年级级别列表.
     * */
    private List<BookLevelEntity> getBoolLevelList(Context context)
    {
        // The DAO is opened on the activity, while level names are resolved through the context
        // the caller passes in.
        BookLevelDao bookLevelDao = new BookLevelDao(mSyncTutorialsActivity);
        
        List<BookLevelEntity> bookLevelEntities = bookLevelDao.getAllBookLevelEntities(context);
        return bookLevelEntities;
    }
    
    /**
     * 获取书籍列表
     * @param subjectId 科目id.
     * @return ArrayList<Map<String, Object>>
     * */
    private ArrayList<Map<String, Object>> getBookList(int subjectId)
    {
        BookDao bookDao = new BookDao(mSyncTutorialsActivity);
        // Type 0 is the same book type getSubjectList counts, so the shelf and the subject counts
        // describe the same books.
        ArrayList<Map<String, Object>> listData = bookDao.getBookList(mSyncTutorialsActivity, 0, subjectId);
        return listData;
    }
    
    /**
     * 加载教材科目列表.
     * */
    public void loadBookSubject()
    {
        // The prepare step does nothing. The background call builds the list, and the post call
        // stores it in the activity before asking it to redraw, so refreshSubjectList sees the new
        // data.
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                return null;
            }
        
        }, new AsyncTaskEmulate.BackgroundCall<ArrayList<Map<String, Object>>>() {
        
            @Override
            public ArrayList<Map<String, Object>> call(AsyncTaskEmulate.IProgressListener progressListener)
            {
                return getSubjectList();
            }
            
        }, new AsyncTaskEmulate.PostCall<ArrayList<Map<String, Object>>>() {
            
            @Override
            public void handle(ArrayList<Map<String, Object>> result)
            {
                mSyncTutorialsActivity.setSubjectListData(result);
                mSyncTutorialsActivity.refreshSubjectList();
            }
            
        }, null);
    }
    /**
     * 获取级别列表
     * */
    public void loadLevel(final Context context)
    {
        // Same three steps as loadBookSubject but for grade levels; the context given here is used
        // to turn level names into text.
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                return null;
            }
        
        }, new AsyncTaskEmulate.BackgroundCall<List<BookLevelEntity>>() {
        
            @Override
            public List<BookLevelEntity> call(AsyncTaskEmulate.IProgressListener progressListener)
            {
                return getBoolLevelList(context);
            }
            
        }, new AsyncTaskEmulate.PostCall<List<BookLevelEntity>>() {
            
            @Override
            public void handle(List<BookLevelEntity> result)
            {
                mSyncTutorialsActivity.setBookLevelListData(result);
                mSyncTutorialsActivity.refreshLevelList();
            }
            
        }, null);
    }
    
    /**
     * 
     * 加载教材列表
     * 
     * @param subjectId 科目id.
     */
    public void loadBookList(final int subjectId)
    {
        // subjectId is final so the anonymous background call can read it. Unlike the subject
        // list, the result is passed straight to refreshBookList rather than stored first.
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                return null;
            }
        
        }, new AsyncTaskEmulate.BackgroundCall<ArrayList<Map<String, Object>>>() {
        
            @Override
            public ArrayList<Map<String, Object>> call(
                    AsyncTaskEmulate.IProgressListener progressListener)
            {
                return getBookList(subjectId);
            }
            
        }, new AsyncTaskEmulate.PostCall<ArrayList<Map<String, Object>>>() {
            
            @Override
            public void handle(ArrayList<Map<String, Object>> result)
            {
                mSyncTutorialsActivity.refreshBookList(result);
            }
            
        }, null);
        
        
    }
    
    
    /**
     * 长按书架项弹出操作列表
     * */
    public void showBookshelfLongClickDialog(BookEntity bookEntity)
    {
        // A new adapter and dialog are built on every long press, replacing any earlier
        // mBookListDialog.
        BookOperateAdapter bookOperateAdapter = new BookOperateAdapter(mSyncTutorialsActivity, getOperateAdapter());
        mBookListDialog = new BookListDialog(mSyncTutorialsActivity,bookEntity.getName(), bookOperateAdapter);
        mBookListDialog.getListView().setOnItemClickListener(onBookOperateDialogItemClickListener);
        // Both the item listener and the delete listener read this field, so it holds the book of
        // the most recent long press.
        mLongClickBookEntity = bookEntity;
        mBookListDialog.show();
    }
    /**
     * 书籍删除确认对话框.
     * */
    private void showRemoveConfirmDialog() {
        // 显示是否删除当前书籍的对话框.
        BookConfirmDialog.DialogConfirmConfig dialogConfirmConfig = new BookConfirmDialog.DialogConfirmConfig(
                mSyncTutorialsActivity.getString(R.string.str_delete), mSyncTutorialsActivity
                        .getString(R.string.str_tip_confirm_remove_book),onClickListener);
        // Kept in a field so onClickListener can dismiss it after deleting.
        mBookConfirmDialog = new BookConfirmDialog(mSyncTutorialsActivity, dialogConfirmConfig);
        mBookConfirmDialog.show();
    }
    /**
     * 
     * 获取操作小窗口的列表数据.
     * @return 小窗口的列表数据.
     */
    private ArrayList<BookOperateAdapter.ListItem> getOperateAdapter() {
        // Each item's index is its position in resOperateListItemNames, the same position
        // onItemClick tests. Reordering that array changes which action a row triggers.
        ArrayList<BookOperateAdapter.ListItem> listItems = new ArrayList<BookOperateAdapter.ListItem>();
       
                for (int i = 0; i < resOperateListItemNames.length; i++) {
                    BookOperateAdapter.ListItem listItem = new BookOperateAdapter.ListItem();
                    listItem.setTitle(mSyncTutorialsActivity.getString(resOperateListItemNames[i]));
                    listItem.setIndex(i);
                    listItems.add(listItem);
                }
        return listItems;
    }
    
}
