/*
 * Shows the list of exercise books for one exam level and one subject. onCreate binds the views,
 * reads the exam type and a SubjectEntity from the launching intent, builds the header text and a
 * BookLevelEntity, and installs an empty adapter. On every onResume it asks WinExamBookListControl
 * to load books for that type and subject id, and refreshBookList puts rows into the adapter.
 * Tapping a row opens BookReaderActivity with that row's BookEntity. A long press passes the
 * BookEntity to the control's dialog, and the bookstore icon opens BookstoreActivity with the
 * level and subject.
 */
package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.learn.resources.lib.adapter.ExamBookListAdapter;
import com.melsarel.learn.resources.lib.control.WinExamBookListControl;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookLevelEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.learn.resources.lib.info.BookInfo;
import com.melsarel.library.BaseActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 习题集书目清单
 */
public class WinExamBookListActivity extends BaseActivity {
	/**
	 * Intent extra keys. For examType, 1 and 2 pick the two level branches in setValue; any other
	 * value leaves the level entity without a Chinese label or name.
	 */
	public static final String INTENT_KEY_EXAM_TYPE = "examType";
	public static final String INTENT_KEY_SUBJECT = "subject";
	
	private TextView mTvSubject;
	private ImageView mImgBookstore;
	private ListView mLvBooklist;
	private ExamBookListAdapter mExamBookListAdapter;
	// entity
	private BookLevelEntity mBookLevelEntity;
	private SubjectEntity mSubjectEntity;
	private int examType;
	// control
	private WinExamBookListControl mWinExamBookListControl;
	
	/**
	 * Returns 0 when no subject was passed in.
	 */
	public int getSubjectId() {
		if (mSubjectEntity != null) {
			return mSubjectEntity.getId();
		}
		return 0;
	}
	
	public int getBookType() {
		return examType;
	}

	/**
	 * The order matters: setValue writes into views found by setView, and setListener relies on
	 * the control and views that the earlier steps created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_exam_booklist);
		setView();
		setValue();
		setListener();
	}
	
	/**
	 * 获取界面的相关组件
	 */
	private void setView() {
		mTvSubject = (TextView) this.findViewById(R.id.tv_subject);
		mImgBookstore = (ImageView) this.findViewById(R.id.img_bookstore);
		mLvBooklist = (ListView) this.findViewById(R.id.lv_booklist);
	}
	
	/**
	 * 给组件设值
	 */
	private void setValue() {
		mWinExamBookListControl = new WinExamBookListControl(WinExamBookListActivity.this);
		// 初始化传递过来的参数
		examType = this.getIntent().getIntExtra(INTENT_KEY_EXAM_TYPE, -1);
		if (examType == -1) {
			Toast.makeText(WinExamBookListActivity.this, "数据传递错误", Toast.LENGTH_SHORT).show();
		}
		// 初始化教材等级实体，以便于传递到书城
		String subjectName = "";
		mBookLevelEntity = new BookLevelEntity();
		// Example: with examType 1 the header becomes str_exam_junior followed by the subject
		// name, and the level takes MODEL_EXAM_TYPE[0] as its Chinese label.
		if (examType == 1) {
			// 初中
			subjectName += getString(R.string.str_exam_junior);
			mBookLevelEntity.setChinese(BookInfo.MODEL_EXAM_TYPE[0]);
			mBookLevelEntity.setName(getString(R.string.str_exam_junior));
		} else if (examType == 2) {
			// 高中
			subjectName += getString(R.string.str_exam_college);
			mBookLevelEntity.setChinese(BookInfo.MODEL_EXAM_TYPE[1]);
			mBookLevelEntity.setName(getString(R.string.str_exam_college));
		}
		// 初始化学科
		mSubjectEntity = (SubjectEntity) this.getIntent().getSerializableExtra(INTENT_KEY_SUBJECT);
		if (mSubjectEntity == null) {
			Toast.makeText(WinExamBookListActivity.this, "数据传递错误", Toast.LENGTH_SHORT).show();
		}
		subjectName += mSubjectEntity.getName();
		// The header concatenates the level string and the subject name; the level part is empty
		// for types other than 1 and 2.
		mTvSubject.setText(subjectName);
		// 给列表设置适配器
		mExamBookListAdapter = new ExamBookListAdapter(WinExamBookListActivity.this);
		mLvBooklist.setAdapter(mExamBookListAdapter);
	}
	
	/**
	 * 注册相关事件监听
	 */
	private void setListener() {
		mImgBookstore.setOnClickListener(onClickListener);
		mLvBooklist.setOnItemClickListener(onBookListItemClickListener);
		mLvBooklist.setOnItemLongClickListener(onItemLongClickListener);
	}
	
	/**
	 * 刷新
	 */
	@Override
	protected void onResume() {
		// Loading here rather than in onCreate reloads the list each time the screen comes back to
		// the front, for example after returning from the reader or the bookstore. The load is
		// skipped when no subject was passed.
		super.onResume();
		if (mSubjectEntity != null) {
			mWinExamBookListControl.loadBookList(examType, mSubjectEntity.getId());
		}
	}
	
	/**
	 * 更新列表的书目
	 * @param bookEntityList 书目实体集合
	 */
	public void refreshBookList(ArrayList<Map<String, Object>> bookEntityList) {
		// A null list is ignored and the current rows stay. A non-null list replaces the adapter
		// data, and notifyDataSetChanged redraws the list.
		if (bookEntityList != null) {
			mExamBookListAdapter.setmBookEntities(bookEntityList);
			mExamBookListAdapter.notifyDataSetChanged();
		}
	}
	
	/** 列表项单击事件 */
	private AdapterView.OnItemClickListener onBookListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each row is a Map whose "entity" key holds a BookEntity; both the cast and the extra
			// rely on that.
			Object obj = parent.getItemAtPosition(position);
			if (obj != null) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) obj;
				Intent intent = new Intent(WinExamBookListActivity.this, BookReaderActivity.class);
				intent.putExtra("bookEntity", (BookEntity)map.get("entity"));
				startActivity(intent);
			}
		}
		
	};
	
	/** 列表项长按事件 */
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// True is returned only when a row item exists, which marks the long press as handled.
			boolean consumedEvent = false;
			Object obj = parent.getItemAtPosition(position);
			if (obj != null) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) obj;
				BookEntity bookEntity = (BookEntity) map.get("entity");
				consumedEvent = true;
				mWinExamBookListControl.showBookshelfLongClickDialog(WinExamBookListActivity.this, bookEntity);
			}
			
			return consumedEvent;
		}
	
	};
	
	/** 控件单击事件监听类对象 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_bookstore) {
				// 跳转到书城
				Intent intent = new Intent(WinExamBookListActivity.this, BookstoreActivity.class);
				// The level passed here is the entity built in setValue, so it carries no label
				// when the exam type was not 1 or 2.
				intent.putExtra("type", 1);
				intent.putExtra("level", mBookLevelEntity);
				intent.putExtra("subject", mSubjectEntity);
				startActivity(intent);
			}
		}
	};

}
