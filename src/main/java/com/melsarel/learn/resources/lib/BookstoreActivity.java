/*
 * Shows a paged list of books for one book type, level and subject, with a drop-down list of
 * filter elements that narrows the list by grade. onCreate finds the views, then setValue reads
 * the intent extras and asks BookstoreControl for the filter elements and the first page of books,
 * and setListener wires the listeners. Results come in through the public methods
 * setElementListData, refreshElementList and loadBookListDataComplete. pageBookEntity holds the
 * paging state shared by the scroll listener, the filter listener and the book callback. Tapping a
 * book opens BookReaderActivity, and tapping the search bar opens SearchActivity with the current
 * filters.
 */
package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.learn.resources.lib.adapter.BookstoreAdapter;
import com.melsarel.learn.resources.lib.adapter.BookstoreElementAdapter;
import com.melsarel.learn.resources.lib.control.BookstoreControl;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookLevelEntity;
import com.melsarel.learn.resources.lib.entity.ElementEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.learn.resources.lib.info.BookInfo;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.entity.PageEntity;
import com.melsarel.library.view.PageListView;

import java.util.List;
import java.util.Map;

/**
 * 
 * 书城界面设计
 */
public class BookstoreActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance and can be read without a reference to the
     * activity; it is overwritten whenever a successful book-list result carries "host".
     */
    public static String Host; // 服务端返回的host
    public static final String INTENT_KEY_TYPE = "type";// 传递启动类型
    public static final String INTENT_KEY_GRADE = "grade";// 传递年级
    public static final String INTENT_KEY_LEVEL = "level"; // 传递阶段
    /**
     * BookstoreSearchResultActivity also reads this key, together with the other INTENT_KEY
     * constants, when it is started from the search bar.
     */
    public static final String ITNENT_KEY_SUBJECT = "subject"; // 传递科目
    /**
     * Set as the page size on the first request; loadBookListDataComplete treats any page shorter
     * than this as the last one.
     */
    private static final int LOAD_WEB_DATA_PAGE_SIZE = 10;
    private PageListView mLvBookList; // 书目列表
    private ListView mLvSearchElement; // 搜索条件列表
    private TextView mTvElement;
    private LinearLayout mLLayoutSearch;
    private BookstoreAdapter mBookstoreAdapter; // 书城数据列表适配器
    private BookstoreElementAdapter mElementAdapter; // 要素列表适配器
    private BookstoreControl mBookstoreControl;
    /**
     * Holds the total record count, page size and page number; it is replaced by a new instance
     * whenever a filter element is chosen.
     */
    private PageEntity<BookEntity> pageBookEntity; // 书目列表实体
    // ---请求参数---
    private int bookType; // 书目类型索引
    /**
     * Stays null until a filter element is tapped, so the first page is requested without a grade.
     */
    private String strGrade; // 年级名称
    private BookLevelEntity level;
    private SubjectEntity subjectEntity;
    /**
     * String form of the selected element's data; it stays empty until refreshElementList defaults
     * it to the first element.
     */
    private String elementData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookstore);
        // setView must run first, because setValue attaches adapters to the views it finds and
        // setListener registers handlers on them.
        setView();
        setValue();
        setListener();
    }

    private void setView() {
        mLvBookList = (PageListView) findViewById(R.id.lv_book_list);
        mLvSearchElement = (ListView) findViewById(R.id.lv_search_element);
        mTvElement = (TextView) findViewById(R.id.tv_element);
        mLLayoutSearch = (LinearLayout) findViewById(R.id.llayout_search);
    }

    private void setValue() {
        // 初始化搜索条件列表适配器
        mElementAdapter = new BookstoreElementAdapter(this);
        mLvSearchElement.setAdapter(mElementAdapter);
        // 初始化书城列表适配器
        mBookstoreAdapter = new BookstoreAdapter(this);
        mLvBookList.setAdapter(mBookstoreAdapter);
        // 请求所有请求数据的控制层
        mBookstoreControl = new BookstoreControl(this);
        // 获取参数:书目类型
        bookType = getIntent().getIntExtra(INTENT_KEY_TYPE, -1);
        // The type indexes BookInfo.MODEL_CHINESE, and -1 is the default when the extra is absent;
        // for example, type 0 is accepted only if that array has at least one entry, while -1 or
        // any index past the end only shows a toast and loads nothing.
        if (bookType != -1 && bookType < BookInfo.MODEL_CHINESE.length) {
            // The level extra is needed here because both its id and its Chinese name are read
            // straight away.
            level = (BookLevelEntity) getIntent().getSerializableExtra(INTENT_KEY_LEVEL);
            subjectEntity = (SubjectEntity) getIntent().getSerializableExtra(ITNENT_KEY_SUBJECT);
            // 请求数据
            // 加载筛选要素列表
            mBookstoreControl.loadElementList(bookType, level.getId());
            // 加载书籍列表
            pageBookEntity = new PageEntity<BookEntity>();
            pageBookEntity.setPageSize(LOAD_WEB_DATA_PAGE_SIZE);
            // The grade argument is null on this first request; later requests pass strGrade from
            // the chosen element.
            mBookstoreControl.loadBookList(pageBookEntity, null, subjectEntity,
                    level.getChinese(), BookInfo.MODEL_CHINESE[bookType]);
        } else {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void setListener() {
        mTvElement.setOnClickListener(onClickListener);
        mLvSearchElement.setOnItemClickListener(onElementItemClickListener);
        mLLayoutSearch.setOnClickListener(onClickListener);
        mLvBookList.setOnItemClickListener(onBookItemClickListener);
        // 书目列表滚动监听
        mLvBookList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only once scrolling has stopped, not on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fetches more only when the last row is visible and the server total exceeds
                    // the rows loaded; for example, a count of 25 with 20 rows triggers a request,
                    // while 25 rows hides the footer instead.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)
                            && pageBookEntity.getCount() > mBookstoreAdapter.getCount()) {
                        mLvBookList.prepareForRefreshMore();
                        // 加载更多列表
                        mBookstoreControl.loadBookList(pageBookEntity, strGrade, subjectEntity, level.getChinese(),
                                BookInfo.MODEL_CHINESE[bookType]);
                    } else {
                        mLvBookList.hideFotterMoreView();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
    }
    /**
     * 获取筛选要素 回调
     * 
     * @param elementEntities
     */
    public void setElementListData(List<ElementEntity> elementEntities) {
        // A null or empty list is ignored, so any elements already shown stay in place.
        if (elementEntities != null && !elementEntities.isEmpty()) {
            mElementAdapter.setElementEntities(elementEntities);
        }
    }

    /**
     * Keeps the label and the adapter's highlighted item in line with elementData by matching on
     * String.valueOf of each element's data; if no element matches, the label is left as it was,
     * and if several match, the last one wins.
     */
    public void refreshElementList(){
        List<ElementEntity> elementEntities = mElementAdapter.getElementEntities();
        if (elementEntities != null && !elementEntities.isEmpty()) {
            // With no choice made yet, the first element becomes the default and its data is
            // recorded as the selection.
            if(StringUtil.isEmpty(elementData)){
                mTvElement.setText(elementEntities.get(0).getName());
                elementData = elementEntities.get(0).getData().toString();
            }else{
                for(ElementEntity elementEntity : elementEntities){
                    if(String.valueOf(elementEntity.getData()).equals(elementData)){
                        mTvElement.setText(elementEntity.getName());
                    }
                }
            }
            // The selection is passed to the adapter on both paths, then the list is redrawn.
            mElementAdapter.setSelectedData(elementData);
            mElementAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 加载书籍列表回调
     * 
     * @param result
     */
    public void loadBookListDataComplete(Map<String, Object> result) {
        // A null result or one without "ret" skips the update but still hides the footer and
        // redraws below.
        if (result != null && result.get("ret") != null) {
            // A ret of 0 means success; any other value shows the server's "msg", or a generic
            // error string when there is none.
            if (Integer.valueOf(result.get("ret").toString()) == 0) {
                if( result.get("host") != null){
                    Host = result.get("host").toString();
                }
                List<BookEntity> bookEntities = (List<BookEntity>) result.get("list");
                if (bookEntities != null) {
                    // When a list is present, "record_count" must be present too; this total is
                    // what the scroll listener compares with the adapter's row count.
                    pageBookEntity.setCount(Integer.valueOf(result.get("record_count").toString()));
                    // The page number moves forward only after a page arrives, so the next
                    // loadBookList call is handed the following page.
                    pageBookEntity.setPageNum(pageBookEntity.getPageNum() + 1);
                    // For example, with a page size of 10 and 7 books returned, the list is marked
                    // as having no more.
                    if (bookEntities.size() < pageBookEntity.getPageSize()) {
                        mLvBookList.setIsNoMore(true);
                    }
                    mBookstoreAdapter.addBookEntities(bookEntities);
                }
            } else {
                if (result.get("msg") != null) {
                    Toast.makeText(this, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.str_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs on every outcome, so the loading footer is hidden after each reply.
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

    /**
     * Choosing an element uses its data as the grade and restarts the book list from scratch.
     */
    private AdapterView.OnItemClickListener onElementItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            ElementEntity elementEntity = (ElementEntity)parent.getItemAtPosition(position);
            // Stored before refreshElementList runs, so that method labels this choice instead of
            // falling back to the first element.
            elementData = String.valueOf(elementEntity.getData());
            refreshElementList();
            mLvSearchElement.setVisibility(View.GONE);
            // 以选中的筛选要素作为年级重新加载书籍列表
            strGrade = elementEntity.getData().toString();
            // A fresh PageEntity restarts the count and page number for the new grade.
            pageBookEntity = new PageEntity<BookEntity>();
            mBookstoreControl.loadBookList(pageBookEntity, strGrade, subjectEntity, level.getChinese(),
                    BookInfo.MODEL_CHINESE[bookType]);
            // Existing rows are cleared after the request is issued; new rows are added by
            // loadBookListDataComplete.
            mBookstoreAdapter.clear();
        }
    };

    private AdapterView.OnItemClickListener onBookItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Positions whose item is null are ignored, so only real books open the reader.
            Object mObject = parent.getItemAtPosition(position);
            if (mObject != null) {
                BookEntity bookEntity = (BookEntity)parent.getItemAtPosition(position);
                Intent intent = new Intent(BookstoreActivity.this,BookReaderActivity.class);
                intent.putExtra("bookEntity", bookEntity);
                startActivity(intent);
            }
        };
    };

    /**
     * Shared by the element label and the search bar; it dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View tView) {
            if (tView.getId() == R.id.tv_element){
                // Toggles the filter list between shown and hidden.
                if(mLvSearchElement.getVisibility() == View.GONE){
                    mLvSearchElement.setVisibility(View.VISIBLE);
                } else{
                    mLvSearchElement.setVisibility(View.GONE);
                }
            }
            else if (tView.getId() == R.id.llayout_search) {
                Intent intent = new Intent(BookstoreActivity.this,SearchActivity.class);
                intent.putExtra(INTENT_KEY_TYPE, bookType);
                // strGrade may still be null if no element has been chosen yet.
                intent.putExtra(INTENT_KEY_GRADE, strGrade);
                intent.putExtra(INTENT_KEY_LEVEL, level);
                intent.putExtra(ITNENT_KEY_SUBJECT, subjectEntity);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // The control is created in setValue, so it is null-checked before being told that the
        // activity has stopped.
        if (null != mBookstoreControl) {
            mBookstoreControl.onActivityStop();
        }
    }
}
