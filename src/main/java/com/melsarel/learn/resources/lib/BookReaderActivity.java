/*
 * Shows one book's outline, units and content, and decides from the book's local file state
 * whether to offer a download, show download progress, or allow bookmarking. onCreate finds the
 * views, then setValue works out the starting outline and unit (a bookmark passed in the intent
 * beats the book's last-read position) and hands the book to BookReaderControl, which either
 * unpacks the local archive or loads the outline list. BookReaderControl then calls back into the
 * public setters here to fill and select the two list adapters and to place the reading view. The
 * three show methods switch between the download, progress and bookmark controls, and the download
 * listeners move the screen from progress to bookmark once a download finishes.
 */
package com.melsarel.learn.resources.lib;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;
import com.melsarel.learn.resources.lib.adapter.BookOutlineAdapter;
import com.melsarel.learn.resources.lib.adapter.BookUnitAdapter;
import com.melsarel.learn.resources.lib.control.BookReaderControl;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.learn.resources.lib.entity.OutlineEntity;
import com.melsarel.learn.resources.lib.entity.UnitEntity;
import com.melsarel.learn.resources.lib.info.BookInfo;
import com.melsarel.library.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 电子教辅
 */
public class BookReaderActivity extends BaseActivity{
    
    /**
     * 意图key-bookEntity
     */
    public static final String INTENT_KEY_BOOK_ENTITY = "bookEntity";
    
    /**
     * 意图key-书签实体
     */
    public static final String INTETN_KEY_BOOKMARK_ENTITY = "bookmarkEntity";
    
    /**
     * 编辑问题界面requestcode
     */
    public static final int QUESTION_EDIT_REQUEST_CODE = 1;
    
    /**
     * 电子教辅实体
     */
    private BookEntity mBookEntity;
    
    /**
     * 大纲
     */
    private TextView mTvOutline;
    
    /**
     * 单元
     */
    private TextView mTvUnit;
    
    /**
     * 大纲列表
     */
    private ExpandableListView mElvOutline;

    /**
     * 单元列表
     */
    private ListView mLvUnit;
    
    /**
     * 内容区域
     */
    private LinearLayout mLLayoutContent;
    
    /**
     * 电子教辅大纲适配器
     */
    private BookOutlineAdapter mBookOutlineAdapter;
    
    /**
     * 单元适配器
     */
    private BookUnitAdapter mBookUnitAdapter;
    
    /**
     * 书签
     */
    private ImageView mImgBookmark;
    
    /**
     * 下载
     */
    private ImageView mImgDownload;
    
    /**
     * 下载进度
     */
    private ProgressBar mPbDownload;
    
    /**
     * 电子教辅控制类
     */
    private BookReaderControl mBookReaderControl;
    
    /**
     * 下载布局
     */
    private RelativeLayout mRlyDownload;
    
    /**
     * 获得大纲列表
     * @return
     */
    public ExpandableListView getElvOutline( ) {
        return mElvOutline;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.book_reader );
        
        // Views must be looked up first, because setValue already changes their visibility and
        // sets adapters on them.
        setView();
        setValue();
        setListener();
    }
   
    /**
     * 设置view
     */
    private void setView(){
        mTvOutline = (TextView) findViewById( R.id.tv_outline );
        mTvUnit = (TextView) findViewById( R.id.tv_unit );
        mElvOutline = (ExpandableListView) findViewById( R.id.elv_outline );
        mLvUnit = (ListView) findViewById( R.id.lv_unit );
        mLLayoutContent = (LinearLayout) findViewById( R.id.llayout_content );
        mImgBookmark = (ImageView) findViewById( R.id.img_bookmark );
        mImgDownload = (ImageView) findViewById( R.id.img_download );
        mPbDownload = (ProgressBar) findViewById( R.id.pb_download );
        mRlyDownload = (RelativeLayout) findViewById( R.id.rly_download );
    }
    
    /**
     * 设置值
     */
    private void setValue(){
        // Both stay null when neither the intent book nor a bookmark supplies a position, and that
        // null is passed on as the starting outline and unit.
        String preOutline = null;
        String preUnit = null;
        
        mBookOutlineAdapter = new BookOutlineAdapter( this );
        mElvOutline.setAdapter( mBookOutlineAdapter );
        
        mBookUnitAdapter = new BookUnitAdapter( this );
        mLvUnit.setAdapter( mBookUnitAdapter );
        
        mBookEntity = (BookEntity) this.getIntent().getSerializableExtra( INTENT_KEY_BOOK_ENTITY );
        // With no book in the intent, an empty entity is used so the getters below can still be
        // called.
        if ( mBookEntity == null ){
            mBookEntity = new BookEntity();
        }
        preOutline = mBookEntity.getLastReadOutline();
        preUnit = mBookEntity.getLastReadUnit();
        
        BookmarkEntity bookmarkEntity = (BookmarkEntity) this.getIntent().
                getSerializableExtra( BookReaderActivity.INTETN_KEY_BOOKMARK_ENTITY );
        // A bookmark from the intent replaces the last-read position, so the reader opens at the
        // marked outline and unit.
        if ( bookmarkEntity != null ){
            preOutline = bookmarkEntity.getOutline();
            preUnit = bookmarkEntity.getUnit();
        }

        // The right-hand control is chosen from the intent's entity, before it may be replaced by
        // the stored record below.
        showRightView(mBookEntity);
        if (isDownloaded(mBookEntity)) {
            // The stored record replaces the intent's copy so the controller gets the saved local
            // paths.
            BookDao dao = new BookDao(this);
            mBookEntity = dao.getBookEntityById(mBookEntity.getId());
        }
        mBookReaderControl = new BookReaderControl(this, mBookEntity);
        
        // Checked again against the possibly reloaded entity: if it holds an archive, the
        // controller unpacks it and opens at the start position, otherwise the outline list is
        // loaded directly.
        if ( isDownloaded(mBookEntity) ){
            mBookReaderControl.unzipBook( preOutline, preUnit );
        }else{
            loadBookOutlineList( preOutline, preUnit );
        }
    }
    
    /**
     * 判断是否已经下载
     * @return
     */
    private boolean isDownloaded(BookEntity bookEntity) {
        // Reads the field mBookEntity, not the argument; true only when the archive path is set
        // and the unpacked path is empty.
        return !StringUtil.isEmpty(mBookEntity.getLocalZipPath()) && StringUtil.isEmpty(mBookEntity.getLocalPath());
    }
    
    /**
     * 加载章节数据
     * @param preOutline
     * @param preUnit
     */
    public void loadBookOutlineList( String preOutline, String preUnit ){
        // Also called from BookReaderControl; the result comes back through setOutlineListData and
        // setSelectedOutline.
        mBookReaderControl.loadBookOutlineList( preOutline, preUnit );
    }
    
    /**
     * 设置监听器
     */
    private void setListener(){
        mTvOutline.setOnClickListener( onClickListener );
        mTvUnit.setOnClickListener( onClickListener );
        
        mElvOutline.setOnChildClickListener( onOutlineChildClickListener );
        mElvOutline.setOnGroupClickListener( onOutlineGroupClickListener );
        mLvUnit.setOnItemClickListener( onUnitItemClickListener );
        
        mImgBookmark.setOnClickListener( onClickListener );
        mImgDownload.setOnClickListener( onClickListener );
        mPbDownload.setOnClickListener( onClickListener );
    }
    
    /**
     * 控制右侧视图的显示
     * @param bookEntity
     */
    private void showRightView(BookEntity bookEntity) {
        // An archive path that is empty, or that points to a missing file, counts as not on disk.
        if (StringUtil.isEmpty(bookEntity.getLocalZipPath()) || !new File(bookEntity.getLocalZipPath()).exists()) {
            // Running tasks are found by the full URL, host plus download path, the same key that
            // download and cancelDownload use.
            DownloadTask downloadTask = DownloadTaskManager.getInstance(this).getDownloadTask(BookstoreActivity.Host + bookEntity.getDownloadPath());
            if (downloadTask == null) {
                showImgDownload();
            } else {
                // A download already running, for example one started on an earlier visit to this
                // screen, gets this screen's listeners so its progress and completion show here.
                downloadTask.addDownloadTaskProgressUpdateListener(getProgressUpateListener());
                downloadTask.addDownloadTaskCompleteListener(getCompleteListener());
                showPbDownload();
            }
        } else {
            showBookmark();
        }
    }
    
    /*********************************** 显示控制 start ********************************/
    /**
     * 显示下载按钮
     */
    private void showImgDownload() {
        // Each of the three show methods leaves exactly one of the bookmark, download and progress
        // controls visible; the progress bar and its container are shown together.
        mImgBookmark.setVisibility(View.GONE);
        mImgDownload.setVisibility(View.VISIBLE);
        mPbDownload.setVisibility(View.GONE);
        mRlyDownload.setVisibility(View.GONE);
    }
    
    /**
     * 显示下载进度按钮
     */
    private void showPbDownload() {
        mImgBookmark.setVisibility(View.GONE);
        mImgDownload.setVisibility(View.GONE);
        mPbDownload.setVisibility(View.VISIBLE);
        mRlyDownload.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示书签按钮
     */
    private void showBookmark() {
        mImgBookmark.setVisibility(View.VISIBLE);
        mImgDownload.setVisibility(View.GONE);
        mPbDownload.setVisibility(View.GONE);
        mRlyDownload.setVisibility(View.GONE);
    }
    
    /*********************************** 显示控制 end ********************************/
    
    /**
     * 下载进度更新监听器
     * @return
     */
    private ProgressUpateListener getProgressUpateListener() {
        ProgressUpateListener progressUpateListener = new ProgressUpateListener() {
            
            @Override
            public boolean onProgressUpdate( int percentage, long bytePerSecond ) {
                // The percentage is passed straight to the bar, so the bar's maximum sets the
                // scale.
                mPbDownload.setProgress( percentage );
                return true;
            }
        };
        return progressUpateListener;
    }
    
    /**
     * 下载完成监听器
     * @return
     */
    private CompleteListener getCompleteListener() {
        CompleteListener completeListener = new CompleteListener() {

            @Override
            public void onPostExecute( DownloadFileState result ) {
                // A state of 1 is the success branch; any other state shows the task's message and
                // brings the download button back.
                if ( result.state == 1 ){
                    showBookmark();
                    
                    // The saved file path is stored on the book before it is written, so a later
                    // open finds the archive on disk.
                    mBookEntity.setLocalZipPath(result.savePath);
                    BookDao dao = new BookDao(BookReaderActivity.this);
                    // Only type 1 is reclassified: it stays 1 when the name contains the first
                    // entry of BookInfo.MODEL_EXAM_TYPE, otherwise it becomes 2; other types are
                    // left as they are.
                    if (mBookEntity.getType() == 1) {
                        if (mBookEntity.getName().indexOf(BookInfo.MODEL_EXAM_TYPE[0]) > -1) {
                            mBookEntity.setType(1);
                        } else {
                            mBookEntity.setType(2);
                        }
                    }
                    dao.saveOfUpdate(mBookEntity);
                    
                    // The archive is opened at whatever outline and unit are selected now, and a
                    // missing selection passes null for that part.
                    OutlineEntity outlineEntity = mBookOutlineAdapter.getSelectedOutlineEntity();
                    UnitEntity unitEntity = mBookUnitAdapter.getSelectedUnitEntity();
                    String outline = null;
                    String unit = null;
                    if(outlineEntity != null){
                        outline = outlineEntity.getName();
                    }
                    if(unitEntity != null){
                        unit = unitEntity.getName();
                    }
                    mBookReaderControl.unzipBook(outline, unit);
                }else{
                    Toast.makeText( BookReaderActivity.this, result.message, Toast.LENGTH_SHORT ).show();
                    showImgDownload();
                }
            }
            
        };
        return completeListener;
    }
    
    /**
     * 下载电子教辅
     */
    private void download() {
        showPbDownload();
        
        DownloadEntity entity = new DownloadEntity();
        // This URL must match the one in showRightView and cancelDownload, or a running task would
        // not be found or stopped.
        entity.setUrl(BookstoreActivity.Host + mBookEntity.getDownloadPath());
        entity.setDisplayName(mBookEntity.getName());
        entity.setAutoChooseFilePath(DownloadTask.AUTO_CHOOSE_FILE_PATH);
        
        // The completion listener is given at start, and the progress listener is added to the
        // returned task.
        DownloadTask downloadTask =  DownloadTaskManager.getInstance(this).startDownloadEntitys(entity, getCompleteListener());
        downloadTask.addDownloadTaskProgressUpdateListener(getProgressUpateListener());
    }
    
    /**
     * 取消下载
     */
    private void cancelDownload(){
        showImgDownload();
        // The button is switched back before the task is stopped, and the task is found by the
        // same host plus download path key.
        DownloadTaskManager.getInstance(this).stopDownload( BookstoreActivity.Host + mBookEntity.getDownloadPath() );
    }
    
    /**
     * 按钮事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick( View v ) {
            // The outline and unit labels each toggle their own list between shown and hidden.
            if(v.getId() == R.id.tv_outline){
                if(mElvOutline.getVisibility() == View.GONE){
                    mElvOutline.setVisibility( View.VISIBLE );
                }else{
                    mElvOutline.setVisibility( View.GONE );
                }
            }else if(v.getId() == R.id.tv_unit){
                if(mLvUnit.getVisibility() == View.GONE){
                    mLvUnit.setVisibility( View.VISIBLE );
                }else{
                    mLvUnit.setVisibility( View.GONE );
                }
            }else if(v.getId() == R.id.img_bookmark){
                // The bookmark is saved from the current outline and unit selection, after which
                // the bookmark dialog opens.
                mBookReaderControl.addBookmark( mBookOutlineAdapter.getSelectedOutlineEntity(), mBookUnitAdapter.getSelectedUnitEntity() );
                mBookReaderControl.showBookmarkDialog();
            }else if (v.getId() == R.id.img_download) {
                download();
            }else if (v.getId() == R.id.pb_download) {
                // Tapping the progress bar cancels the running download.
                cancelDownload();
            }
        }
    };
    
    /**
     * 章节点击事件
     */
    private ExpandableListView.OnGroupClickListener onOutlineGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id ) {
            OutlineEntity outlineEntity = (OutlineEntity) parent.getExpandableListAdapter().getGroup( groupPosition );
            // Only a group with a non-empty path is selected and loads its units, with no unit
            // preselected.
            if (outlineEntity != null && !StringUtil.isEmpty( outlineEntity.getPath() )){
                mBookOutlineAdapter.setSelectedUnit( outlineEntity );
                mBookReaderControl.loadBookUnitList( outlineEntity, null );
            }
            // Returning false lets the list still expand or collapse the group as usual.
            return false;
        }
    };
    
    /**
     * 章节节点子项点击事件
     */
    private ExpandableListView.OnChildClickListener onOutlineChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id ) {
            OutlineEntity outlineEntity = (OutlineEntity) parent.getExpandableListAdapter().getGroup( groupPosition );
            // A group with no children has nothing to select, so the click is left unhandled.
            if ( outlineEntity.getChildOutlines() == null || outlineEntity.getChildOutlines().isEmpty() ){
                return false;
            }
            
            // The size check keeps a stale child position from reading past the child list.
            if ( outlineEntity.getChildOutlines().size() > childPosition ){
                outlineEntity = outlineEntity.getChildOutlines().get( childPosition );
                mBookReaderControl.loadBookUnitList( outlineEntity, null );
                mElvOutline.setVisibility( View.GONE );
                mBookOutlineAdapter.setSelectedUnit( outlineEntity );
                mBookOutlineAdapter.notifyDataSetChanged();
                mTvOutline.setText( outlineEntity.getName() );
            }
            return false;
        }
    };
    
    /**
     * 单元项点击事件
     */
    private AdapterView.OnItemClickListener onUnitItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
            UnitEntity unitEntity = (UnitEntity) parent.getItemAtPosition( position );
            if ( unitEntity != null ){
                mTvUnit.setText( unitEntity.getName() );
                mLvUnit.setVisibility( View.GONE );
                // Content is loaded for the chosen unit within the outline the outline adapter has
                // selected.
                mBookReaderControl.loadBookContent( mBookOutlineAdapter.getSelectedOutlineEntity(), unitEntity );
                mBookUnitAdapter.setSelectedUnitEntity( unitEntity );
                mBookUnitAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 设置章节列表数据
     * @param outlineEntities
     */
    public void setOutlineListData( ArrayList<OutlineEntity> outlineEntities ){
        // A null list becomes an empty one, so the adapter always holds a list.
        if ( outlineEntities == null ){
            outlineEntities = new ArrayList<OutlineEntity>();
        }
        
        mBookOutlineAdapter.setOutlineEntities( outlineEntities );
    }
    
    /**
     * 设置选中的大纲
     * @param outlineEntity
     */
    public void setSelectedOutline( OutlineEntity outlineEntity ){
        // A null outline leaves the label and selection as they were; the list is redrawn only
        // when refreshOutlineList is called.
        if ( outlineEntity != null ){
            mTvOutline.setText( outlineEntity.getName() );
            mBookOutlineAdapter.setSelectedUnit( outlineEntity );
        }
    }
    
    /**
     * 刷新大纲列表
     */
    public void refreshOutlineList(){
        mBookOutlineAdapter.notifyDataSetChanged();
    }
    
    /**
     * 设置单元列表数据
     * @param unitEntities
     */
    public void setUnitListData( ArrayList<UnitEntity> unitEntities ){
        if ( unitEntities == null ){
            unitEntities = new ArrayList<UnitEntity>();
        }
        
        mBookUnitAdapter.setUnitEntities( unitEntities );
    }
    
    /**
     * 设置选中的单元
     * @param unitEntity
     */
    public void setSelectedUnitEntity( UnitEntity unitEntity ){
        // Unlike the outline setter, null here clears both the label and the unit selection.
        if ( unitEntity != null ){
            mTvUnit.setText( unitEntity.getName() );
            mBookUnitAdapter.setSelectedUnitEntity( unitEntity );
        }else{
            mTvUnit.setText( null );
            mBookUnitAdapter.setSelectedUnitEntity( null );
        }
    }
    
    /**
     * 刷新单元列表
     */
    public void refreshUnitList(){
        mBookUnitAdapter.notifyDataSetChanged();
    }
    
    /**
     * 设置内容
     * @param view 电子教辅阅读view
     */
    public void setBookReaderContent( View view ){
        // Old content is removed first, so the area holds at most one reading view, filling it in
        // both directions; null leaves it empty.
        mLLayoutContent.removeAllViews();
        android.widget.LinearLayout.LayoutParams contentLayoutParams = 
                new android.widget.LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        
        if ( view != null ){
            mLLayoutContent.addView( view, contentLayoutParams );
        }
    }
    
    /**
     * 获得大纲列表
     * @return
     */
    public ArrayList<OutlineEntity> getOutlineEntities(){
        return mBookOutlineAdapter.getOutlineEntities();
    }
    
    /**
     * 获得单元列表
     * @return
     */
    public ArrayList<UnitEntity> getUnitEntities(){
        return mBookUnitAdapter.getUnitEntities();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Back closes the unit list first, then the outline list, and only when both are hidden
        // does the normal back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(mLvUnit.getVisibility() == View.VISIBLE){
                mLvUnit.setVisibility( View.GONE );
                return true;
            }else if(mElvOutline.getVisibility() == View.VISIBLE){
                mElvOutline.setVisibility( View.GONE );
                return true;
            }
        }
        return super.onKeyDown( keyCode, event );
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is told the screen is gone after the base class has finished its own
        // teardown.
        mBookReaderControl.onActityDestroy();
    }
    
}
