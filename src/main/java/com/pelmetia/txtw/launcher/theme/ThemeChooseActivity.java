/*
 * Shows a two-page theme picker in which a pair of radio buttons and a ViewPager keep each other
 * in step. Checking a button moves the pager, and swiping to a page checks the matching button, so
 * either control can drive the other. The inner adapter builds the local-theme fragment at
 * position 0 and the network-theme fragment at position 1. onCreate must request the custom title
 * before setContentView, then look up views, attach listeners and finally attach the adapter.
 */
package com.pelmetia.txtw.launcher.theme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.melsarel.library.BaseFragmentActivity;

public class ThemeChooseActivity extends BaseFragmentActivity {

	private RadioButton rbLocalTheme;
	private RadioButton rbNetTheme;
	private ViewPager viewPager;
	/**
	 * These positions label the adapter's switch cases and must agree with the literal 0 and 1
	 * used by both listeners and with getCount returning 2.
	 */
	public static final int localIndex = 0;
	public static final int netIndex = 1;
	
	private TabFragmentPagerAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		
		//显示为自定义标题栏
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.theme_choose_activity);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.message.R.layout.title_bar_main);
		setView();
		setListener();
		setAdapter();
	}

	private void setView(){
		((TextView)findViewById(com.melsarel.message.R.id.txt_title_bar_main_title)).setText(R.string.theme_choose);
		// The back arrow is hidden rather than removed, so the title layout keeps its spacing.
		findViewById(com.melsarel.message.R.id.img_title_bar_main_back).setVisibility(View.INVISIBLE);
		rbLocalTheme = (RadioButton)findViewById(R.id.rb_local_theme);
		rbNetTheme = (RadioButton)findViewById(R.id.rb_net_theme);
		viewPager = (ViewPager) findViewById(com.melsarel.child.R.id.viewpager);
	}
	
	private void setListener(){
		rbLocalTheme.setOnCheckedChangeListener(new WidgetOnCheckedChangeListener());
		rbNetTheme.setOnCheckedChangeListener(new WidgetOnCheckedChangeListener());
	}
	
	/**
	 * 设置适配器
	 */
	private void setAdapter(){
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		// The page listener is attached after the adapter so swipes over the two built pages
		// update the radio buttons.
		viewPager.setOnPageChangeListener(new OnThemePageChangeListener());
	}
	
	private class OnThemePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg) {
			// Every page except 0 checks the network button; with only two pages that means
			// position 1.
			if(arg == 0){
				rbLocalTheme.setChecked(true);
			}else{
				rbNetTheme.setChecked(true);
			}
		}
		
	}
	
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
			// so each fragment is normally built once; a position outside 0 and 1 yields null.
			Fragment ft = null;
			switch (position) {
			case localIndex:
				ft = new ThemeLocalFragment();
				break;
			case netIndex:
				ft = new ThemeNetFragment();
				break;
			default:
				break;
			}
			return ft;
		}

		@Override
		public int getCount() {
			// Must match the number of cases handled in getItem.
			return 2;
		}
	}
	
	//----------------------------------------------------------------------------
	//---------------------------Inner Class--------------------------------------
	//----------------------------------------------------------------------------
	
	private class WidgetOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecked events are ignored so only the newly checked button moves the pager; any
			// button other than the local one selects page 1.
			if (isChecked) {
				if (R.id.rb_local_theme == buttonView.getId()) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(1);
				}
			}
		}
		
	}
}
