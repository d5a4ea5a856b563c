/*
 * Shows a week's class schedule as swipeable pages, one ListView per entry of the short weekday
 * array, kept in step with a row of radio buttons. setView builds a radio button and a placeholder
 * list for each day. setValue attaches the pager and starts a background load, and setListener
 * wires the two-way sync between buttons and pages. Each load builds fresh adapters for every page
 * off the UI thread and swaps them in afterwards. A schedule-change listener registered in
 * setListener reruns the load until onDestroy removes it.
 */
package com.melsarel.child.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.adapter.ScreenLockScheduleAdapter;
import com.melsarel.child.control.ScreenLockScheduleControl;
import com.melsarel.child.entity.TimeSchoolEntity;
import com.melsarel.child.listener.TimeSchoolListener;
import com.melsarel.child.listener.TimeSchoolListener.TimeSchoolDataListener;

import java.util.ArrayList;
import java.util.List;

public class ScreenLockScheduleActivity extends ScreenLockBaseActivity {
	
	private ImageView mImgBack;//返回按钮
	private TextView mTvTitle;//标题
	
	private ViewPager mViewpagerSchedule;//上课时间
	private RadioGroup mRgSchedule;//上课时间RadioGroup
	private ViewPagerAdapter mViewPagerAdapter;//ViewPager适配器
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Fetched once in setView and given to every adapter, both the placeholders and those built by
	 * each reload; a reload does not fetch it again.
	 */
	private TimeSchoolEntity mCurrentTimeSchoolEntity;//当前上课时间表
	
	private ScreenLockScheduleControl mScreenLockScheduleControl;
	/**
	 * Index i holds the page for weekday i; the pager adapter receives this same list, so its
	 * order must match the radio buttons' ids.
	 */
	private ArrayList<View> viewpageScheduleViews = new ArrayList<View>();//七天上课时间表
	
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.screen_lock_schedule);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
		// Order matters: setValue needs the pages and views made by setView, and setListener
		// clicks the first radio button, which exists only after setView.
		setView();
		setValue();
		setListener();
		
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering stops schedule-change callbacks from starting reloads for a destroyed
		// activity.
		TimeSchoolListener.removeListener(timeSchoolDataListener);
		super.onDestroy();
	}
	
	private void setView(){
		mScreenLockScheduleControl = new ScreenLockScheduleControl();
		mCurrentTimeSchoolEntity = mScreenLockScheduleControl.getCurrentTimeSchool(ScreenLockScheduleActivity.this);
		mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mViewpagerSchedule = (ViewPager) this.findViewById(R.id.vp_schedule);
		mRgSchedule = (RadioGroup) this.findViewById(R.id.rg_schedule);
		mImgBack = (ImageView) this.findViewById(R.id.img_title_bar_main_back);
		mTvTitle = (TextView) this.findViewById(R.id.txt_title_bar_main_title);
		
		// 布局参数
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		// Equal weight spreads the buttons evenly across the group; one params object is shared by
		// every button.
		layoutParams.weight = 1.0f;
		
		String[] simpleWeekday = getResources().getStringArray(R.array.arr_simple_weekday);
		// 七天上课时间表初始化
		for (int i = 0; i < simpleWeekday.length; i++) {
			// radiobutton初始化 周几
			RadioButton radioButton = (RadioButton) mLayoutInflater.inflate(R.layout.radiobutton_notbutton, null);
			// The id equals the page index, which lets the checked-change listener pass the
			// checked id straight to setCurrentItem; e.g. checking the third button (id 2) shows
			// page 2.
			radioButton.setId(i);
			radioButton.setText(simpleWeekday[i]);
			radioButton.setLayoutParams(layoutParams);
			mRgSchedule.addView(radioButton);
			
			ListView contentListView = (ListView) mLayoutInflater.inflate(R.layout.screen_lock_contact_listview, null);
			contentListView.setDivider(getResources().getDrawable(R.drawable.screen_lock_schedule_listitem_bg_divider));
			ScreenLockScheduleAdapter scheduleAdapter = new ScreenLockScheduleAdapter(ScreenLockScheduleActivity.this);
			// Placeholder adapter with no schedule rows set; InitScheduleListView later replaces
			// it with one holding that day's schedule.
			scheduleAdapter.setCurrentTimeSchoolEntity(mCurrentTimeSchoolEntity);
			contentListView.setAdapter(scheduleAdapter);
			viewpageScheduleViews.add(contentListView);
		}
	}
	
	private void setValue() {
		mTvTitle.setText(R.string.str_schedule);
		mViewPagerAdapter = new ViewPagerAdapter(viewpageScheduleViews);
		mViewpagerSchedule.setAdapter(mViewPagerAdapter);
		mViewpagerSchedule.setCurrentItem(0);
		//周时间表数据
		new InitScheduleListView().execute();
	}
	
	private void setListener() {
		// The listener is attached before the first button is clicked, so that click both checks
		// it and moves the pager to page 0.
		mRgSchedule.setOnCheckedChangeListener(onRadioGroupCheckedChangeListener);
		( (RadioButton)mRgSchedule.getChildAt(0) ).performClick();
		mViewpagerSchedule.setOnPageChangeListener(mOnPageChangeListener);
		// From here on, every schedule change triggers a full reload of all pages.
		TimeSchoolListener.addListener(timeSchoolDataListener);
		mImgBack.setOnClickListener(onClickListener);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v.getId() == R.id.img_title_bar_main_back) {
				ScreenLockScheduleActivity.this.finish();
			}
		}
	};
	
	private TimeSchoolDataListener timeSchoolDataListener = new TimeSchoolDataListener() {
		@Override
		public void onChanged() {
			new InitScheduleListView().execute();
		}
	};
	
	private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// Clicking the matching button checks it, which fires the checked-change listener; that
		// calls setCurrentItem with the page already shown, so the round trip ends on the same
		// page.
		public void onPageSelected(int arg0) {
			((RadioButton) mRgSchedule.getChildAt(arg0)).performClick();
		}
	};
	
	private RadioGroup.OnCheckedChangeListener onRadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener(){
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			mViewpagerSchedule.setCurrentItem(arg1);
		}
	};
	
	/**
	 * Each execution owns its own adapter list, so overlapping reloads never mix results;
	 * whichever finishes last decides what the pages show.
	 */
	class InitScheduleListView extends AsyncTask<String , Integer , String>{

		private final List<ScreenLockScheduleAdapter> mLoadedAdapters = new ArrayList<ScreenLockScheduleAdapter>();

		@Override
		protected String doInBackground(String... arg0) {
			//初始化周时间表
			for(int i = 0 ; i < viewpageScheduleViews.size() ; i++){
				// getSchoolSchedule is asked for day index i, the same index as the page and its
				// radio button.
				ScreenLockScheduleAdapter mScheduleAdapter = new ScreenLockScheduleAdapter(ScreenLockScheduleActivity.this);
				mScheduleAdapter.setCurrentTimeSchoolEntity(mCurrentTimeSchoolEntity);
				mScheduleAdapter.setmScheduleBeans(mScreenLockScheduleControl.getSchoolSchedule(ScreenLockScheduleActivity.this, i));
				// Adapters are collected in page order so onPostExecute can pair
				// mLoadedAdapters.get(i) with page i.
				mLoadedAdapters.add(mScheduleAdapter);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			//刷新周时间表
			for(int i = 0 ; i < viewpageScheduleViews.size() ; i++){
				ListView view = (ListView) viewpageScheduleViews.get(i);
				// The list's adapter may only be changed on the UI thread, which is why it is
				// swapped in onPostExecute.
				view.setAdapter(mLoadedAdapters.get(i));
			}
		}
	}
	
    /**
     * Serves the prebuilt page views; instantiateItem returns the view itself as the page key,
     * which is why isViewFromObject compares by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {

		// 界面列表
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}
		
		public View getViewItem(int position) {
			return views.get(position);
		}

		public List<View> getViews() {
			return views;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view from the pager, so the same instance can be added again by a
			// later instantiateItem.
			container.removeView(views.get(position));
		}

		public int getCount() {
			return views.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			return view;
		}
    }
   
}
