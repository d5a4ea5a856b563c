/*
 * Recommendation screen with two pages, one for each radio button, held in a ViewPager. setValue
 * installs the adapter and clicks the first button before setListener runs, so that click does not
 * reach the pager. Afterwards a checked button moves the pager and a selected page clicks its
 * button. Page changes are stored in slideFlags under key 0 and broadcast, enabling the sliding
 * menu only on the first page.
 */
package com.melsarel.app.market.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.fragment_view.AppMarketGwCommAppFragment;
import com.melsarel.app.market.lib.fragment_view.AppMarketRecomAppFragment;
import com.melsarel.library.BaseFragmentActivity;

public class AppMarketCommendActivity extends BaseFragmentActivity {
	/**
	 * Page indices shared by the radio listener and the adapter.
	 */
	public static final int GW_COMMEND = 0;
	public static final int PARENT_COMMEND = 1;
	private RadioGroup radioGroup;
	private ViewPager viewPager_commend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_market_commend_activity);
		
		setView();
		setValue();
		setListener();
	}



	/**
	 * 初始化组件
	 */
	private void setView() {
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		viewPager_commend = (ViewPager) findViewById(R.id.viewPager_commend);
	}

	/**
	 * 设置组件数据
	 */
	private void setValue() {
		viewPager_commend.setAdapter(new CommendViewPager(
				getSupportFragmentManager()));
		// Runs before the listeners are attached, so it only checks the button; the pager is
		// already on page 0.
		radioGroup.getChildAt(0).performClick();
	}

	/**
	 * 设置组件监听
	 */
	private void setListener() {
		radioGroup.setOnCheckedChangeListener(new RadioChangedListener());
		viewPager_commend
				.setOnPageChangeListener(new CommendPagerChangedListener());
	}

	/**
	 * 监听radiobutton改变的监听
	 *
	 */
	private class RadioChangedListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Ids other than these two buttons leave the pager where it is.
			if (checkedId == R.id.rb_gw_commend) {
				viewPager_commend.setCurrentItem(GW_COMMEND);
			}
			if (checkedId == R.id.rb_parent_commend) {
				viewPager_commend.setCurrentItem(PARENT_COMMEND);
			}
		}
	}

	/**
	 * 监听pagechanged的监听
	 *
	 */
	private class CommendPagerChangedListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Clicking the child at the page index assumes the group's children follow page order;
			// the resulting check change asks the pager for the page it already shows.
			radioGroup.getChildAt(arg0).performClick();
			
			// Key 0 holds this screen's page.
			AppMarketMainActivity.slideFlags.put(0, arg0);
			if (arg0==0) {
				Intent intent = new Intent("txtw_app_market_lib.ACTION_SLIDING_MENU");
				intent.putExtra("canSlidingMenu", true);
				sendBroadcast(intent);
			}
			else {
				Intent intent = new Intent("txtw_app_market_lib.ACTION_SLIDING_MENU");
				intent.putExtra("canSlidingMenu", false);
				sendBroadcast(intent);
			}
		}

	}

	/**
	 * 推荐的Viewpage的适配者
	 *
	 */
	private class CommendViewPager extends FragmentPagerAdapter {

		public CommendViewPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions other than the two constants give null, but getCount keeps requests to 0
			// and 1.
			Fragment ft = null;
			switch (position) {
			case GW_COMMEND:
				ft = new AppMarketGwCommAppFragment();
				break;
			case PARENT_COMMEND:
				ft = new AppMarketRecomAppFragment();
				break;
			}
			return ft;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
