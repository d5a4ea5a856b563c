/*
 * Shows paged search results for a keyword, limited to the book type, grade, level and subject
 * passed in from the book list screen. setValue reads the extras and requests the first page
 * through BookstoreSearchResultControl, and loadBookListDataComplete appends each page it receives
 * while advancing pageBookEntity. Tapping the keyword opens SearchActivity for a result;
 * onActivityResult then clears the list and paging state and searches again with the returned
 * keyword. Tapping a book opens BookReaderActivity, and the cancel button closes the screen.
 */
package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.learn.resources.lib.adapter.BookstoreAdapter;
import com.melsarel.learn.resources.lib.control.BookstoreSearchResultControl;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookLevelEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.learn.resources.lib.info.BookInfo;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.entity.PageEntity;
import com.melsarel.library.view.PageListView;

import java.util.List;
import java.util.Map;

/**
 * 
 * 书城搜索结果页面
 */
public class BookstoreSearchResultActivity extends BaseActivity {

    /**
     * Tags the SearchActivity launch so that onActivityResult handles only that reply.
     */
    private static final int INTENT_REQUEST_CODE = 1;
    private static final int LOAD_WEB_DATA_PAGE_SIZE = 10;
    private TextView mTvKeyword; // 搜索关键字
    private PageListView mLvBookList; // 书目列表
    private Button btnCancle;
    private BookstoreAdapter mBookstoreAdapter; // 书城数据列表适配器
    private PageEntity<BookEntity> pageBookEntity; // 书目列表实体
    // ---请求参数---
    private int bookType; // 书目类型索引
    private String keyword;
    private BookstoreSearchResultControl mBookstoreSearchResultControl;
    private String strGrade; // 年级名称
    private SubjectEntity subjectEntity;
    private BookLevelEntity level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);
        setView();
        setValue();
        setListener();
    }

    private void setView() {
        mTvKeyword = (TextView) findViewById(R.id.tv_keyword);
        mLvBookList = (PageListView) findViewById(R.id.lv_book_list);
        btnCancle = (Button) findViewById(R.id.btn_cancel);
    }

    private void setValue() {
        mBookstoreSearchResultControl = new BookstoreSearchResultControl(this);
        // The same "newKeyword" key is read again from SearchActivity's result in
        // onActivityResult.
        keyword = getIntent().getStringExtra("newKeyword");
        strGrade = getIntent().getStringExtra(BookstoreActivity.INTENT_KEY_GRADE);
        level = (BookLevelEntity) getIntent().getSerializableExtra(BookstoreActivity.INTENT_KEY_LEVEL);
        bookType = getIntent().getIntExtra(BookstoreActivity.INTENT_KEY_TYPE,-1);
        // This uses the same type check as BookstoreActivity; on failure the adapter and paging
        // state stay null and only a toast shows.
        if(bookType != -1 && bookType < BookInfo.MODEL_CHINESE.length){
            subjectEntity = (SubjectEntity) getIntent().getSerializableExtra(BookstoreActivity.ITNENT_KEY_SUBJECT);
            mTvKeyword.setText(keyword);
            // 初始化书城列表适配器
            mBookstoreAdapter = new BookstoreAdapter(this);
            mLvBookList.setAdapter(mBookstoreAdapter);
            // 加载书籍列表
            pageBookEntity = new PageEntity<BookEntity>();
            pageBookEntity.setPageSize(LOAD_WEB_DATA_PAGE_SIZE);
            // The level extra is needed here, because its Chinese name is part of every request.
            mBookstoreSearchResultControl.loadBookList(pageBookEntity, keyword, strGrade, subjectEntity,
                    level.getChinese(), BookInfo.MODEL_CHINESE[bookType]);
        }else{
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void setListener() {
        mTvKeyword.setOnClickListener(onClickListener);
        mLvBookList.setOnItemClickListener(onItemClickListener);
        btnCancle.setOnClickListener(onClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            Object mObject = parent.getItemAtPosition(position);
            if (mObject != null) {
                BookEntity bookEntity = (BookEntity)parent.getItemAtPosition(position);
                Intent intent = new Intent(BookstoreSearchResultActivity.this,BookReaderActivity.class);
                intent.putExtra("bookEntity", bookEntity);
                startActivity(intent);
            }
        };
    };
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View tView) {
            // Passes the current keyword as "oldKeyword" with "backResult" set to true, then waits
            // for a reply under INTENT_REQUEST_CODE.
            if (tView.getId() == R.id.tv_keyword) {
                Intent intent = new Intent(BookstoreSearchResultActivity.this,SearchActivity.class);
                intent.putExtra("oldKeyword", keyword);
                intent.putExtra("backResult", true);
                BookstoreSearchResultActivity.this.startActivityForResult(intent, INTENT_REQUEST_CODE);
            }
            if(tView.getId() == R.id.btn_cancel){
                finish();
            }
        }
    };

    /**
     * 加载书籍列表回调
     * 
     * @param result
     */
    public void loadBookListDataComplete(Map<String, Object> result) {
        // A null result, or one without "ret", only hides the footer and redraws.
        if (result != null && result.get("ret") != null) {
            if (Integer.valueOf(result.get("ret").toString()) == 0) {
                List<BookEntity> bookEntities = (List<BookEntity>) result.get("list");
                // The server total and the page number are updated before the rows are added, so a
                // later request is handed the next page.
                pageBookEntity.setCount(Integer.valueOf(result.get("record_count").toString()));
                pageBookEntity.setPageNum(pageBookEntity.getPageNum() + 1);
                // For example, 4 results against a page size of 10 marks the list as complete.
                if (bookEntities.size() < pageBookEntity.getPageSize()) {
                    mLvBookList.setIsNoMore(true);
                }
                mBookstoreAdapter.addBookEntities(bookEntities);
            } else {
                // Any ret other than 0 shows the server's "msg" text.
                Toast.makeText(this, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after every reply, so the loading footer is always hidden.
        mLvBookList.hideFotterMoreView();
        // 刷新列表
        refreshBookList();
    }

    /**
     * 刷新书城数据列表
     */
    public void refreshBookList() {
        mBookstoreAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The adapter check skips the reload when setValue rejected the type and never built the
        // list.
        if (requestCode == INTENT_REQUEST_CODE && resultCode == RESULT_OK && data != null && mBookstoreAdapter != null){
            keyword = data.getStringExtra("newKeyword");
            mBookstoreAdapter.clear();
            mTvKeyword.setText(keyword);
            // Resetting the data, page 1 and the no-more flag makes the new keyword start from its
            // first page; the flag must be cleared because a short page from the last search may
            // have set it.
            pageBookEntity.clearDatas();
            pageBookEntity.setPageNum(1);
            mLvBookList.setIsNoMore(false);
            pageBookEntity.setPageSize(LOAD_WEB_DATA_PAGE_SIZE);
            mBookstoreSearchResultControl.loadBookList(pageBookEntity, keyword, strGrade, subjectEntity,
                    level.getChinese(), BookInfo.MODEL_CHINESE[bookType]);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mBookstoreSearchResultControl) {
            // The control is told that the activity has stopped, and the null check covers the
            // case where onCreate did not get that far.
            mBookstoreSearchResultControl.onActivityStop();
        }
    }
}
