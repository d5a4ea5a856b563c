/*
 * Contact picker with three pages in a ViewPager (all, teachers, students), a cursor that slides
 * under the three tab labels, and a search bar that filters the page being shown. setValue clears
 * the shared all-contacts list, builds the pager (whose adapter creates the three fragments) and
 * asks ContactControl to load contacts. currIndex, which only pageScroll updates, decides which
 * fragment's adapter refreshData and filtData act on. Selection state lives in ContactUtils: the
 * back button toggles the clicked items into the selected list, while the commit button discards
 * the clicked set. Both buttons then finish with the same result code.
 */
package com.melsarel.message.activity;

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

import com.melsarel.library.BaseFragmentActivity;
import com.melsarel.message.R;
import com.melsarel.message.adapter.ContactListAdapter;
import com.melsarel.message.control.ContactControl;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.entity.ContactInfoEntity;
import com.melsarel.message.fragment.AllContactFragment;
import com.melsarel.message.fragment.StudentContactFragment;
import com.melsarel.message.fragment.TeacherContactFragment;
import com.melsarel.message.util.ContactUtils;

import java.util.List;

public class ContactActivity extends BaseFragmentActivity {
	public static final String TAG = "current_index";
	/**
	 * Page positions, used both as tab label indexes and as keys for ContactUtils.getBean.
	 */
	public static final int BOX_ALL = 0;
	public static final int BOX_TEACHER = 1;
	public static final int BOX_STUDENT = 2;
	private ViewPager viewPager;
	private MyPagerAdapter mAdapter;
	private WidgetOnClickListener listener = null;
	private RelativeLayout layoutTitle = null;
	private LinearLayout llySearchBtn = null;
	private LinearLayout llySearch = null;
	private Button btnCloseSearch = null;
	private EditText etSearch = null;
	private LinearLayout llyCommitBtn = null;
	private LinearLayout llyBackBtn = null;
	private boolean isSearchShowing;
	private AllContactFragment mAllContact;
	private TeacherContactFragment mTeacherContact;
	private StudentContactFragment mStudentContact;
	private ContactListAdapter mContactAdapter;
	private TextView tvText1;
	private TextView tvText2;
	private TextView tvText3;
	private ImageView ivCursor;
	private ContactControl contactFactory;
	private String[] strsForContactTab;
	/**
	 * offset is the left margin that centres the cursor bitmap within one third of the screen;
	 * bmpW is that bitmap's width.
	 */
	private int offset = 0;
	private int bmpW;
	private int currIndex = BOX_ALL;

	@Override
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
		viewPager = (ViewPager) findViewById(R.id.vPager);
		InitImageView();
	}

	private void setValue() {
		strsForContactTab = getResources().getStringArray(R.array.strsForContactTab);
		// Clears the static all-contacts list before a new load, so entries from an earlier visit
		// are not kept.
		ContactInfoEntity.mBeanAll.list.clear();
		// The pager adapter's constructor creates the three fragments that refreshData and
		// filtData read, so it must run before either can be called.
		mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(BOX_ALL);
		contactFactory = new ContactControl();
		contactFactory.getContact(this, viewPager);
		tvText1.setText(strsForContactTab[0]);
		tvText2.setText(strsForContactTab[1]);
		tvText3.setText(strsForContactTab[2]);
		contactFactory.initContactIds(getIntent());
	}

	//显示适配器
	public void showAdapter(ContactActivity activity, ViewPager pager) {
		viewPager.setCurrentItem(BOX_ALL);
		refreshData(activity, ContactUtils.getBean(BOX_ALL));
	}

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

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		ivCursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blue_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: on a 1080 px wide screen with a 120 px bitmap, offset = (360 - 120) / 2 = 120,
		// which centres the cursor under the first tab.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivCursor.setImageMatrix(matrix);
	}
	
	/**
	 * The adapter is chosen by currIndex, not by mBean, so callers must pass the bean for the
	 * current page. Only the all page's adapter is fetched with the activity. If the chosen
	 * fragment has no adapter yet, nothing is updated.
	 */
	public void refreshData(ContactActivity activity, ContactEntity mBean) {
		//判断当前页面
		if (currIndex == BOX_ALL) {
			mContactAdapter = mAllContact.getAdapter(activity);
		} else if (currIndex == BOX_TEACHER) {
			mContactAdapter = mTeacherContact.getAdapter();
		} else {
			mContactAdapter = mStudentContact.getAdapter();
		}
		if (mContactAdapter != null) {
			mContactAdapter.setResources(mBean);
		}
	}

	public void pageScroll(int arg0) {
		// one is the distance between the centres of neighbouring tabs: 2 * offset + bmpW, which
		// is about a third of the screen. With the numbers above, one = 360 and two = 720.
		int one = offset * 2 + bmpW;// 1、2 偏移量
		int two = one * 2;
		Animation animation = null;
		// Each animation runs from the old tab's position to the new one; for example, going from
		// teachers back to all moves the cursor from one to 0.
		if (arg0 == BOX_ALL) {
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == BOX_STUDENT) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}
		} else if (arg0 == BOX_TEACHER) {
			if (currIndex == BOX_ALL) {
				animation = new TranslateAnimation(0, one, 0, 0);
			} else if (currIndex == BOX_STUDENT) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
		} else if (arg0 == BOX_STUDENT) {
			if (currIndex == BOX_ALL) {
				animation = new TranslateAnimation(0, two, 0, 0);
			} else if (currIndex == BOX_TEACHER) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
		}
		// currIndex is updated before the refresh below, so refreshData targets the page that was
		// just selected.
		currIndex = arg0;
		// The image matrix still places the cursor at the first tab, so fill-after keeps it at the
		// end of the animation.
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		ivCursor.startAnimation(animation);
		//不是搜索页面的时候
		if (!isSearchShowing) {
			refreshData(this, ContactUtils.getBean(currIndex));
		}
	}

	/**
	 * Sends the search text to the current page's adapter. The three branches differ only in which
	 * fragment's adapter they fetch.
	 */
	public void filtData(String compare) {
		if (currIndex == BOX_ALL) {
			mContactAdapter = mAllContact.getAdapter(this);
			getDataAdapter(compare);
		} else if (currIndex == BOX_TEACHER) {
			mContactAdapter = mTeacherContact.getAdapter();
			getDataAdapter(compare);
		} else {
			mContactAdapter = mStudentContact.getAdapter();
			getDataAdapter(compare);
		}
	}
	
	private void getDataAdapter(String compare) {
		if (mContactAdapter != null) {
			Log.v(TAG, "currIndex===" + currIndex);
			Log.v(TAG, "compare===" + compare);
			// The text is stored on the adapter before the names are filtered, and
			// notifyDataSetChanged then redraws the list.
			mContactAdapter.setCompare(compare);
			mContactAdapter.filtNameByStr(compare);
			mContactAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示搜索栏
	 */
	public void showSearchLayout() {
		// The search bar takes the title bar's place, and isSearchShowing stops pageScroll from
		// reloading pages.
		layoutTitle.setVisibility(View.GONE);
		llySearch.setVisibility(View.VISIBLE);
		isSearchShowing = true;
	}

	/**
	 * 关闭搜索栏
	 */
	public void closeSearchLayout() {
		layoutTitle.setVisibility(View.VISIBLE);
		llySearch.setVisibility(View.GONE);
		isSearchShowing = false;
		// The stored filter text is cleared before the current page is reloaded with its full
		// bean.
		if(mContactAdapter != null){
			mContactAdapter.setCompare("");
		}
		refreshData(this, ContactUtils.getBean(currIndex));
	}

	//在已选列表中增加或减少处理
	public void changeContactListItems() {
		// Each clicked item works as a toggle against the selected list: it is removed if already
		// there and added if not. For example, selected [A, B] with clicked [B, C] becomes [A, C].
		// The clicked list is then emptied.
		List<ContactEntity.NameInfo> listclick = 
				ContactUtils.getContactListForClickItems();
		List<ContactEntity.NameInfo> List1 = ContactUtils.getContactListItems();
		for (int i = 0; i < listclick.size(); i++) {
			ContactEntity.NameInfo n = listclick.get(i);
			if (List1.contains(n)) {
				ContactUtils.getContactListItems().remove(n);
			} else {
				ContactUtils.getContactListItems().add(n);
			}
		}
		ContactUtils.clearContactListForClickItems();
	}
	
	//获得搜索的内容
	public String getSearch(){
		return etSearch.getText().toString();
	}

	/**
	 * 监听器集合类(包括绑定监听器和OnClick监听器)
	 */
	private class WidgetOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			//通过"搜索图标"点显示搜索的layout
			if (view.getId() == R.id.contact_search_btn) {
				showSearchLayout();
				//根据"关闭按钮"关闭搜索的layout
			} else if (view.getId() == R.id.close_search_btn) {
				closeSearchLayout();
				filtData("");
				etSearch.setText("");
				//"完成按钮"操作
			} else if (view.getId() == R.id.commmit_btn) {
				// Commit empties the clicked set without applying it, whereas back applies it
				// through changeContactListItems. Both return REQUEST_CONSTACT as the result code.
				ContactUtils.clearContactListForClickItems();
				setResult(WriteMessageActivity.REQUEST_CONSTACT);
				finish();
				//"返回"操作
			} else if (view.getId() == R.id.btn_back) {
				changeContactListItems();
				setResult(WriteMessageActivity.REQUEST_CONSTACT);
				finish();
				//定义"全部"点击操作
			} else if (view == tvText1) {
				viewPager.setCurrentItem(0);
				//第二个标签点击事件
			} else if (view == tvText2) {
				viewPager.setCurrentItem(1);
				//第三个标签点击事件
			} else if (view == tvText3) {
				viewPager.setCurrentItem(2);
			}
		}
	}

	//viewPager的监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			pageScroll(index);
		}
	}

	//对搜索的内容进行监听
	private class MyTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Every text change refilters the current page.
			filtData(s.toString());
		}
	}

	//画面适配器
	public class MyPagerAdapter extends FragmentPagerAdapter {
		
		/**
		 * The three fragments are created once here and stored in activity fields, so getItem
		 * always returns these same instances and refreshData and filtData can reach them.
		 */
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			mAllContact = new AllContactFragment();
			mTeacherContact = new TeacherContactFragment();
			mStudentContact = new StudentContactFragment();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == BOX_ALL) {
				// The all page's fragment receives a static reference to this activity before it
				// is returned.
				AllContactFragment.mActivity = ContactActivity.this;
				fragment = mAllContact;
			} else if (BOX_TEACHER == position) {
				fragment = mTeacherContact;
			} else if (BOX_STUDENT == position) {
				fragment = mStudentContact;
			}
			return fragment;
		}

		//总共三页
		@Override
		public int getCount() {
			// One page for each of BOX_ALL, BOX_TEACHER and BOX_STUDENT.
			return 3;
		}
	}
}
