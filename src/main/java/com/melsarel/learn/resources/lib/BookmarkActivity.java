/*
 * Lists the bookmarks saved for one book and opens the reader at a chosen bookmark. The book id
 * comes from the intent; the book is loaded from BookDao, and BookmarkControl is created only when
 * that book is found, then fills the list through refreshBookmarkListData. A tap starts
 * BookReaderActivity with both the book and the bookmark, and a long press opens the bookmark's
 * operation dialog.
 */
package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.learn.resources.lib.adapter.BookmarkAdapter;
import com.melsarel.learn.resources.lib.control.BookmarkControl;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.library.BaseActivity;

import java.util.List;

/**
 * 书签
 */
public class BookmarkActivity extends BaseActivity{

    /**
     * 意图名称，电子教辅id
     */
    public static final String INTENT_KEY_BOOK_ID = "bookId";
    
    /**
     * 电子教辅名称
     */
    private TextView mTvBookname;
    
    /**
     * 书签列表
     */
    private ListView mLvBookmark;
    
    /**
     * 书签适配器
     */
    private BookmarkAdapter mBookmarkAdapter;
    
    /**
     * 书签控制类
     */
    private BookmarkControl mBookmarkControl;
    
    /**
     * 电子教辅id
     */
    private int bookId;

    /**
     * 电子教辅
     */
    private BookEntity bookEntity;
    
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.bookmark );
        
        setView();
        setValue();
        setListener();
    }
    
    /**
     * 设置view
     */
    private void setView(){
        mTvBookname = (TextView) findViewById( R.id.tv_bookname );
        mLvBookmark = (ListView) findViewById( R.id.lv_bookmark );
    }
    
    /**
     * 设置值
     */
    private void setValue(){
        // -1 is the default when no id was passed and is treated as an error below.
        bookId = this.getIntent().getIntExtra( INTENT_KEY_BOOK_ID, -1 );
        
        mBookmarkAdapter = new BookmarkAdapter( this );
        mLvBookmark.setAdapter( mBookmarkAdapter );
        
        if ( bookId == -1 ){
            Toast.makeText( this, "数据传递错误", Toast.LENGTH_SHORT ).show();
        }else{
            BookDao bookDao = new BookDao( this );
            bookEntity = bookDao.getBookEntityById( bookId );
            // An id with no stored book gets the same error message, and no controller is created,
            // so the list stays empty.
            if ( bookEntity == null ){
                Toast.makeText( this, "数据传递错误", Toast.LENGTH_SHORT ).show();
            }else{
                mTvBookname.setText( bookEntity.getName() );
                mBookmarkControl = new BookmarkControl( this );
                mBookmarkControl.loadBookmarkList( bookId );
            }
        }
    }
    
    /**
     * 设置监听器
     */
    private void setListener(){
        mLvBookmark.setOnItemClickListener( onBookmarkItemClickListener );
        mLvBookmark.setOnItemLongClickListener( onBookmarkItemLongClickListener );
    }
    
    /**
     * 书签项点击事件
     */
    private AdapterView.OnItemClickListener onBookmarkItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
            Object bookmark = parent.getItemAtPosition( position );
            if ( bookmark != null ){
                Intent intent = new Intent( BookmarkActivity.this, BookReaderActivity.class);
                // The reader takes the bookmark's outline and unit over the book's last-read
                // position.
                intent.putExtra( BookReaderActivity.INTENT_KEY_BOOK_ENTITY, bookEntity );
                intent.putExtra( BookReaderActivity.INTETN_KEY_BOOKMARK_ENTITY, (BookmarkEntity)bookmark );
                startActivity( intent );
            }
        }
    };
    
    /**
     * 书签项长按事件
     */
    private AdapterView.OnItemLongClickListener onBookmarkItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id ) {
            Object bookmark = parent.getItemAtPosition( position );
            if ( bookmark == null ){
                return false;
            }
            mBookmarkControl.showBookmarkOperateDialog( (BookmarkEntity)bookmark );

            // Returning true consumes the long press, so no ordinary tap is delivered after it.
            return true;
        }
    };
    
    /**
     * 刷新书签列表
     * @param bookmarkEntities
     */
    public void refreshBookmarkListData( List<BookmarkEntity> bookmarkEntities ){
        // The new list is set and the list view is redrawn right away.
        mBookmarkAdapter.setBookmarkEntities( bookmarkEntities );
        mBookmarkAdapter.notifyDataSetChanged();
    }

}
