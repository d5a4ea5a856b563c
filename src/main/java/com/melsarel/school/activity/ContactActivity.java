/*
 * Runs a contact picker with three tabs (all, teachers, students) in a ViewPager and a cursor
 * image that slides under the tab labels. On create it rebuilds the multi-select list held in
 * ContactUtils from the comma-separated "contactIds" extra. It also asks ContactControl for
 * contacts. Selecting a page runs pageScroll, which animates the cursor and, unless the search bar
 * is open, loads that tab's ContactUtils bean into the tab's adapter. Typing filters the same
 * adapter, held in the shared field mContactAdapter that refresh, filter and close-search all
 * reassign. Commit and back both set a result and finish; back first toggles the clicked items.
 */
package com.melsarel.school.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.BaseFragmentActivity;
import com.melsarel.school.R;
import com.melsarel.school.adapter.ContactListAdapter;
import com.melsarel.school.control.ContactControl;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.entity.ContactInfoEntity;
import com.melsarel.school.fragment_view.AllContactFragment;
import com.melsarel.school.fragment_view.StudentContactFragment;
import com.melsarel.school.fragment_view.TeacherContactFragment;
import com.melsarel.school.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseFragmentActivity {

	/**
	 * These values match the pager positions 0 to 2 used by getItem and by currIndex.
	 */
	public static final int BOX_ALL = 0;
	public static final int BOX_TEACHER = 1;
	public static final int BOX_STUDENT = 2;

	private RelativeLayout layoutTitle;
	private LinearLayout llySearch;
	private LinearLayout llySearchBtn, llyCommitBtn, llyBackBtn;
	private Button btnCloseSearch;

	private TextView tvText1, tvText2, tvText3;

	private EditText etSearch;
	private String[] strsForContactTab;

	private ViewPager viewPager;
	private ImageView ivCursor;

	/**
	 * Width in pixels of the cursor bitmap; together with offset it gives the tab-to-tab distance
	 * in pageScroll.
	 */
	private int bmpW;// tab图片长度
	private int offset = 0;// 动画图片位移的偏移
	/**
	 * Tab the cursor now sits on: pageScroll reads it as the start of the move, and refreshData
	 * and filtData use it to pick an adapter.
	 */
	private int currIndex = 0;// 当前提示特效页

	private MyPagerAdapter mAdapter;
	/** 标志变量，搜索栏目是否显示 */
	private boolean isSearchShowing;

	/**
	 * The three fragments are created once, in MyPagerAdapter's constructor, and are never
	 * replaced.
	 */
	private StudentContactFragment mStudentContact;
	private TeacherContactFragment mTeacherContact;
	private AllContactFragment mAllContact;
	private ContactListAdapter mContactAdapter;
	private WidgetOnClickListener listener;
	private ContactControl contactFactory = null;
	public static final String TAG = "current_index";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_main);
		setView();
		setValue();
		setListener();
	}

	private void setView() {
		layoutTitle = (RelativeLayout) findViewById(R.id.contact_title_layout);
		llySearch = (LinearLayout) findViewById(R.id.contact_search_layout);
		llySearchBtn = (LinearLayout) findViewById(R.id.contact_search_btn);
		llyCommitBtn = (LinearLayout) findViewById(R.id.commmit_btn);
		llyBackBtn = (LinearLayout) findViewById(R.id.btn_back);
		btnCloseSearch = (Button) findViewById(R.id.close_search_btn);
		etSearch = (EditText) findViewById(R.id.et_search);
		tvText1 = (TextView) findViewById(R.id.text1);
		tvText2 = (TextView) findViewById(R.id.text2);
		tvText3 = (TextView) findViewById(R.id.text3);
		
		InitImageView();
	}

	private void setValue() {
		strsForContactTab = getResources().getStringArray(R.array.strsForContactTab);

		// Empties the static mBeanAll list so entries from an earlier opening are not mixed with
		// the contacts loaded below.
		ContactInfoEntity.mBeanAll.list.clear();

		viewPager = (ViewPager) findViewById(R.id.vPager);
		mAdapter = new MyPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);

		contactFactory = new ContactControl();
		contactFactory.getContact(this, viewPager);

		tvText1.setText(strsForContactTab[0]);
		tvText2.setText(strsForContactTab[1]);
		tvText3.setText(strsForContactTab[2]);
		
		Intent intent = getIntent();
		// The launching Intent must carry extras, since getExtras() returns null when there are
		// none.
		String contactIds = intent.getExtras().getString("contactIds");
		// Keeps only the already selected contacts whose id appears in contactIds; e.g. ",3,7"
		// keeps selected ids 3 and 7 and drops id 5.
		if(!StringUtil.isEmpty(contactIds)){
			// 多选列表
			List<ContactEntity.NameInfo> list = ContactUtils.getContactListItems();
			
			// Matches are gathered apart from the selection because the selection is cleared
			// before they are re-added.
			List<ContactEntity.NameInfo> bakList = new ArrayList<ContactEntity.NameInfo>(); 
			for(int i=0;i<list.size();i++){
				ContactEntity.NameInfo nameInfo = list.get(i);
				int contactId = nameInfo.id;
				
				String ids[];
				// A leading comma is stripped so split does not yield an empty first token; empty
				// tokens such as those in "3,,7" are still skipped below, and a non-numeric token
				// makes parseInt throw.
				if(contactIds.substring(0,1).equals(",")){
					ids = contactIds.substring(1,contactIds.length()).split(",");
				}else{
					ids = contactIds.split(",");
				}
				
				
				for(int j=0;j<ids.length;j++){
					String id = ids[j];
					if(!StringUtil.isEmpty(id)){
						if(contactId==Integer.parseInt(id)){
							bakList.add(nameInfo);
							break;
						}
					}
				}
			}
			
			// 清空多选列表
			ContactUtils.clearContactListItems();
			// 将通过contactIds检索到的联系人重新加入多选列表
			if ((bakList != null) && (bakList.size() > 0)) {
				// Re-adds the matches in the order the selection held them.
				for(int k=0;k<bakList.size();k++){
					// 加入选择数据列表
					ContactUtils.addContactListItem(bakList.get(k));
				}
			}
			
		}else{
			//　清空多选列表
			ContactUtils.clearContactListItems();
		}

	}

	/**
	 * Moves to the first tab and loads bean 0 into the adapter that refreshData picks from
	 * currIndex.
	 */
	public void showAdapter(ContactActivity context, ViewPager viewpager) {
		viewPager.setCurrentItem(0);
		refreshData(context, ContactUtils.getBean(0));
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {

		listener = new WidgetOnClickListener();

		llySearchBtn.setOnClickListener(listener);
		llyCommitBtn.setOnClickListener(listener);
		llyBackBtn.setOnClickListener(listener);
		btnCloseSearch.setOnClickListener(listener);
		tvText1.setOnClickListener(listener);
		tvText2.setOnClickListener(listener);
		tvText3.setOnClickListener(listener);

		etSearch.addTextChangedListener(new MyTextWatcher());
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Filling the activity fields here lets refreshData and filtData reach the fragments
		 * before the pager requests them.
		 */
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			mAllContact = new AllContactFragment();
			mTeacherContact = new TeacherContactFragment();
			mStudentContact = new StudentContactFragment();
		}

		/**
		 * 得到每个页面
		 */
		@Override
		public Fragment getItem(int arg0) {
			if (arg0 == 0) {
				// The all-contacts fragment gets this activity through a static field each time
				// the pager asks for page 0.
				AllContactFragment.mActivity = ContactActivity.this;
				return mAllContact;
			} else if (1 == arg0) {
				return mTeacherContact;
			} else if (2 == arg0) {
				return mStudentContact;
			}
			// Unreachable in practice, because getCount limits positions to 0 to 2.
			return null;
		}

		/**
		 * 页面的总个数
		 */
		@Override
		public int getCount() {
			return 3;
		}

	}

	/**
	 * 头标滑动监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Called both after a swipe and after setCurrentItem from a tab label click.
		 */
		@Override
		public void onPageSelected(int index) {
			// 页面滑动后引起
			pageScroll(index);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// 页面滑动时引起
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 页面滑动状态改变引起
		}

	}

	/**
	 * 初始化游标图片
	 */
	private void InitImageView() {
		ivCursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blue_bg).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// The cursor is centred in a third of the screen; e.g. a 720 px screen and a 120 px bitmap
		// give (240 - 120) / 2 = 60.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量 screenW/3为每个选项所在格子的宽度

		Matrix matrix = new Matrix();
		// Sets the resting spot of tab 0; later moves are TranslateAnimations measured from this
		// spot.
		matrix.postTranslate(offset, 0);
		ivCursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Tab 0's adapter is fetched with a context, tabs 1 and 2 without one; any index other than 0
	 * or 1 gets the student tab; a null adapter leaves the list untouched.
	 */
	public void refreshData(ContactActivity context, ContactEntity bean) {
		if (currIndex == 0) {
			mContactAdapter = mAllContact.getAdapter(context);
		} else if (currIndex == 1) {
			mContactAdapter = mTeacherContact.getAdapter();
		} else {
			mContactAdapter = mStudentContact.getAdapter();
		}

		if (null != mContactAdapter) {
			mContactAdapter.setResources(bean);
		}
	}

	/**
	 * 处理viewpager滑动事件
	 */
	public void pageScroll(int index) {
		// The distance between the centres of adjacent tabs; with the numbers above, 60 * 2 + 120
		// = 240, one third of the screen, and two = 480.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		// A move is built only for a change between two different tabs in 0 to 2; the lines after
		// the branches use the animation.
		Animation animation = null;
		// 要跳转的页卡
		if (index == 0) {
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}
		} else if (index == 1) {
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
		} else if (index == 2) {
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, two, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
		}
		// Updated before refreshData so the new tab's adapter and bean are chosen.
		currIndex = index;
		// The animation does not move the view itself, so fill-after keeps the cursor drawn at the
		// target.
		animation.setFillAfter(true);// true:图片停在动画结束位置

		animation.setDuration(300);
		ivCursor.startAnimation(animation);
		// 刷新列表
		if (!isSearchShowing) {
			refreshData(ContactActivity.this, ContactUtils.getBean(currIndex));
		}
	}

	// 通过用户输入，过滤显示列表数据
	public void filtData(String str) {
		// Each branch only picks the current tab's adapter; the filtering itself is in
		// getDataAdapter.
		if (currIndex == 0) {
			mContactAdapter = mAllContact.getAdapter(this);
			getDataAdapter(str);
		} else if (currIndex == 1) {
			mContactAdapter = mTeacherContact.getAdapter();
			getDataAdapter(str);
		} else {
			mContactAdapter = mStudentContact.getAdapter();
			getDataAdapter(str);
		}
	}

	private void getDataAdapter(String str) {
		if (null != mContactAdapter) {
			Log.v(TAG,"currIndex===" + currIndex);
			Log.v(TAG,"compare===" + str);
			// 刷新视图数据
			mContactAdapter.setCompare(str);
			mContactAdapter.filtNameByStr(str);
			mContactAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示搜索栏目
	 */
	public void showSearchLayout() {
		layoutTitle.setVisibility(View.GONE);
		llySearch.setVisibility(View.VISIBLE);
		// Marks search as active so that page changes stop reloading lists.
		isSearchShowing = true;
	}

	/**
	 * 关闭搜索栏，并显示多选提交的所有数据
	 */
	public void closeSearchLayout() {
		layoutTitle.setVisibility(View.VISIBLE);
		llySearch.setVisibility(View.GONE);
		isSearchShowing = false;

		if (null != mContactAdapter) {
			// Clears the adapter's compare string before the full bean is loaded again.
			mContactAdapter.setCompare("");
		}
		refreshData(ContactActivity.this, ContactUtils.getBean(currIndex));
	}

	/**
	 * Toggles each clicked item against the selection: a clicked item already selected is removed,
	 * otherwise it is added.
	 */
	public void changeContactListItems() {
		List<ContactEntity.NameInfo> listclick = ContactUtils.getContactListForClickItems();
		List<ContactEntity.NameInfo> List1 = ContactUtils.getContactListItems();

		for (int i = 0; i < listclick.size(); i++) {
			ContactEntity.NameInfo info = listclick.get(i);
			if (List1.contains(info)) {
				ContactUtils.getContactListItems().remove(info);
			} else {
				ContactUtils.getContactListItems().add(info);
			}
		}
		// The click list is emptied so the same clicks are not toggled again.
		ContactUtils.clearContactListForClickItems();
	}

	// 监听事件
	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.contact_search_btn) {
				showSearchLayout();
			} else if (v.getId() == R.id.close_search_btn) {
				// closeSearchLayout restores the full list, and clearing the text fires
				// onTextChanged, which filters with "" once more.
				closeSearchLayout();
				filtData("");
				etSearch.setText("");
			} else if (v.getId() == R.id.commmit_btn) {
				// Commit keeps the selection as it is and throws away only the click list.
				ContactUtils.clearContactListForClickItems();
				setResult(WriteMessageActivity.REQUEST_CONSTACT);
				finish();
			} else if (v.getId() == R.id.btn_back) {
				// Back undoes the selection changes in the click list before returning the same
				// result code as commit.
				changeContactListItems();
				setResult(WriteMessageActivity.REQUEST_CONSTACT);
				finish();
			} else if (v == tvText1) {
				viewPager.setCurrentItem(0);
			} else if (v == tvText2) {
				viewPager.setCurrentItem(1);
			} else if (v == tvText3) {
				viewPager.setCurrentItem(2);
			}
		}

	}

	/** 输入框监听 */
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Filters the current tab on every change to the text.
			filtData(s.toString());
		}

	}

	public String getSearch() {
		return etSearch.getText().toString();
	}
}
