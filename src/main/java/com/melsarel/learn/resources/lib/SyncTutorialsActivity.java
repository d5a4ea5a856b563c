/*
 * A textbook shelf screen with a drop-down subject list that filters the shelf and a grade list
 * that opens the bookstore. onCreate finds the views, then creates the adapters and the control,
 * then registers the listeners. onResume asks the control for books, subjects and grades. The
 * public setter and refresh methods push the results into the adapters. The selected subject id
 * starts at -1 and is sent as-is until the user picks a subject. The back key closes an open list
 * before the screen itself handles it.
 */
package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.adapter.SyncTutorialsAdapter;
import com.melsarel.learn.resources.lib.adapter.SyncTutorialsLevelAdapter;
import com.melsarel.learn.resources.lib.adapter.SyncTutorialsSubjectAdapter;
import com.melsarel.learn.resources.lib.control.SyncTutorialsControl;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookLevelEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.library.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *	课本教材界面
 */
public class SyncTutorialsActivity extends BaseActivity{
	private ListView mLvBook;
	private ListView mLvLevel;
	private ListView mLvSubject;
	private TextView mTvCurrentSubject;
	private ImageView mImgBookstore;
	private SyncTutorialsSubjectAdapter mSubjectAdapter; //科目
	private SyncTutorialsLevelAdapter mLevelAdapter; //年级
	private SyncTutorialsAdapter mBookAdapter;
	private SyncTutorialsControl mSyncTutorialsControl;
	/**
	 * -1 until a subject is picked; onResume still passes it to loadBookList.
	 */
	private int mSelectedSubjectId = -1;	//当前选择中的科目
	private int mSelectedLevelId; //当前选择中的年级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_toturials);
		setView();
		setValue();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the reader or the bookstore reloads the shelf
		// for the subject kept in mSelectedSubjectId.
		mSyncTutorialsControl.loadBookList(mSelectedSubjectId);
		mSyncTutorialsControl.loadBookSubject();
		mSyncTutorialsControl.loadLevel(this);
	}
	
	private void setView(){
		mTvCurrentSubject = (TextView)findViewById(R.id.tv_current_subject);
		mImgBookstore = (ImageView)findViewById(R.id.img_bookstore);
		mLvLevel = (ListView)findViewById(R.id.lv_level);
		mLvSubject = (ListView)findViewById(R.id.lv_subject);
		mLvBook = (ListView)findViewById(R.id.lv_book);
	}
	
	private void setValue(){
		// The book adapter starts with no data until refreshBookList supplies a list.
		mBookAdapter = new SyncTutorialsAdapter(this, null);
		mLvBook.setAdapter(mBookAdapter);
		mSubjectAdapter = new SyncTutorialsSubjectAdapter(this);
		mLvSubject.setAdapter(mSubjectAdapter);
		mLevelAdapter=new SyncTutorialsLevelAdapter(this);
		mLvLevel.setAdapter(mLevelAdapter);
		mSyncTutorialsControl = new SyncTutorialsControl(this);
	}
	
	private void setListener(){
		mTvCurrentSubject.setOnClickListener(onClickListener);
		mImgBookstore.setOnClickListener(onClickListener);
		mLvSubject.setOnItemClickListener(onSubjectItemClickListener);
		mLvBook.setOnItemClickListener(onBookItemClickListener);
		mLvBook.setOnItemLongClickListener(onBookItemLongClickListener);
		mLvLevel.setOnItemClickListener(onLevelItemClickListener);
	}
	
	private AdapterView.OnItemLongClickListener onBookItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			// Book and subject list items are maps whose "entity" key holds the entity.
			Object obj = arg0.getItemAtPosition(arg2);
			boolean result = false;
			if(obj != null){
				@SuppressWarnings("unchecked")
				Map<String,Object> bookEntityMap = (Map<String, Object>) obj;
				BookEntity bookEntity = (BookEntity) bookEntityMap.get("entity");
				mSyncTutorialsControl.showBookshelfLongClickDialog(bookEntity);
				// Returning true consumes the long press, so the item click does not also open the
				// reader.
				result = true;
			}
			return result;
		}
	};
	
	private AdapterView.OnItemClickListener onSubjectItemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			SubjectEntity subjectEntity = (SubjectEntity) ((Map<String,Object>)arg0.getItemAtPosition(arg2)).get("entity");
			mSelectedSubjectId = subjectEntity.getId();
			// Updates the header label and the selected row before the shelf is reloaded for the
			// new subject.
			refreshSubjectList();
			mLvSubject.setVisibility(View.GONE);
			// 选择科目后刷新显示在书架上的书籍
			mSyncTutorialsControl.loadBookList(mSelectedSubjectId);
		}
	};
	
	private AdapterView.OnItemClickListener onBookItemClickListener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Object obj = arg0.getItemAtPosition(arg2);
			if(obj != null){
				Map<String, Object> bookMap = (Map<String, Object>) obj;
				Intent intent = new Intent(SyncTutorialsActivity.this,BookReaderActivity.class);
				intent.putExtra("bookEntity", (BookEntity)bookMap.get("entity"));
				startActivity(intent);
			}
		}
	};
	
	//年级
	private AdapterView.OnItemClickListener onLevelItemClickListener=new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			//点击年级后进入书店界面
			BookLevelEntity bookLevelEntity= (BookLevelEntity)arg0.getItemAtPosition(arg2);
			// Unlike the book and subject lists, the grade adapter returns the entity directly
			// rather than a map.
			mSelectedLevelId=bookLevelEntity.getId();
			refreshLevelList();
			mLvLevel.setVisibility(View.GONE);
			Intent intent=new Intent(SyncTutorialsActivity.this,BookstoreActivity.class);
			// The bookstore is opened with type 0 and the chosen grade entity.
			intent.putExtra("type", 0);
			intent.putExtra("level", bookLevelEntity);
			startActivity(intent);
			
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each button toggles only its own list, so both lists can be open at once.
			if(v.getId() == R.id.tv_current_subject){
				// 切换科目
				if(mLvSubject.getVisibility() == View.GONE){
					mLvSubject.setVisibility(View.VISIBLE);
				} else {
					mLvSubject.setVisibility(View.GONE);
				}
			} else if(v.getId() == R.id.img_bookstore){
				// 显示或隐藏年级列表
				if(mLvLevel.getVisibility() == View.GONE){
					mLvLevel.setVisibility(View.VISIBLE);
				} else {
					mLvLevel.setVisibility(View.GONE);
				}
			}
		}
	};
	
	/** 刷新书籍列表   */
	public void refreshBookList(ArrayList<Map<String,Object>> bookList){
		// A null list is ignored; an empty one is still passed on to the adapter.
		if(bookList != null){
			mBookAdapter.setSubjectEntities(bookList);
			mBookAdapter.notifyDataSetChanged();
		}
	}
	
	/**  设置科目列表 */
	public void setSubjectListData(ArrayList<Map<String,Object>> subjectList){
		// A null or empty list keeps the previous subjects. No redraw happens here, so
		// refreshSubjectList must run afterwards.
		if(subjectList != null && !subjectList.isEmpty()){
			mSubjectAdapter.setSubjectEntities(subjectList);
		}
	}
	
	/**   刷新科目列表 */
	public void refreshSubjectList(){
		// Scans every subject and sets the label to the name of the one whose id matches. With -1
		// and no matching id, the label keeps its text.
		mSubjectAdapter.setSelectedSubjectId(mSelectedSubjectId);
		ArrayList<Map<String,Object>> subjectList = mSubjectAdapter.getSubjectEntities();
		for(Map<String,Object> map : subjectList){
			SubjectEntity entity = (SubjectEntity) map.get("entity");
			if(entity.getId() == mSelectedSubjectId){
				mTvCurrentSubject.setText(entity.getName());
			}
		}
		mSubjectAdapter.notifyDataSetChanged();
	}
	
	public void deleteBook(BookEntity bookEntity){
		
	}
	
	//年级
	public void setBookLevelListData(List<BookLevelEntity> bookLevelEntities){
		// Same rule as setSubjectListData: null or empty input is ignored, and refreshLevelList
		// performs the redraw.
		if (bookLevelEntities!=null && !bookLevelEntities.isEmpty()) {
			mLevelAdapter.setBookLevelEntities(bookLevelEntities);
		}
	}
	
	//刷新年级
	public void refreshLevelList(){
		mLevelAdapter.setSelectedLevelId(mSelectedLevelId);
		mLevelAdapter.notifyDataSetChanged();
	}

	//当前选择科目
	public int getSelectedSubjectId() {
		return mSelectedSubjectId;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Only one list closes per press, the grade list first. If neither is open, the
			// default back handling runs.
			if(mLvLevel.getVisibility() == View.VISIBLE){
				mLvLevel.setVisibility(View.GONE);
				return true;
			} else if(mLvSubject.getVisibility() == View.VISIBLE){
				mLvSubject.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
