/*
 * Hosts a two-page download manager, one page for tasks in progress and one for finished tasks,
 * and keeps a RadioGroup and a ViewPager in step. Checking a radio button moves the pager, and
 * swiping the pager checks the matching button. The pager adapter creates the page fragments on
 * demand and keeps them in fields, so onKeyDown can offer key events to the visible page before
 * the default handling. The static activity field exposes the live instance, so outside code can
 * show the delete overlay, update its count text and hide it again.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.fragment.DownloadedFragment;
import com.pelmetia.txtw.launcher.fragment.DownloadingFragment;
import com.melsarel.library.BaseFragmentActivity;

public class DownloadManagerActivity extends BaseFragmentActivity {

   	/**
   	 * Pager positions: getItem, both tab listeners and onKeyDown all map 0 to the downloading page
   	 * and 1 to the downloaded page.
   	 */
   	protected static final int DOWNLOADIND_INDEX = 0;
   	protected static final int DOWNLOADED_INDEX = 1;
   	/**
   	 * Holds the most recently created instance until that instance is destroyed.
   	 */
   	public static DownloadManagerActivity activity;
   	
    private TextView tvTitleBar;
    private ImageView ivArrowLeft;
    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    private DownloadedFragment downloadedFragment;
    private DownloadingFragment downloadingFragment;
    private RadioButton rbDownloading;
    private RadioButton rbDownloaded;
    public RelativeLayout rlyDelete;
    public TextView tvDeleteCountHint;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.download_manager);
        
        activity = this;
        
        // setView must run first, because setValue, setListener and setAdapter all use the widgets
        // it finds.
        setView();
    	setValue();
    	setListener();
    	setAdapter();
    }
    
    @Override
    protected void onDestroy() {
    	// Clears the static reference only if it still points at this instance, so destroying an
    	// older instance after a newer one was created leaves the newer reference in place.
    	if(activity == this) {
    		activity = null;
    	}
    	super.onDestroy();
    }
    
    private void setView() {
    	tvTitleBar 		= (TextView) findViewById(com.melsarel.school.R.id.txt_title_bar_main_title);
    	ivArrowLeft 	= (ImageView) findViewById(com.melsarel.school.R.id.img_title_bar_main_back);
    	// The title bar and radio group ids come from library R classes, while the pager, buttons
    	// and overlay use this app's R; all of them have to exist in the download_manager layout.
    	mRadioGroup		= (RadioGroup) findViewById(com.melsarel.child.R.id.radiogroup);
    	mViewPager 		= (ViewPager) findViewById(R.id.viewPager);
    	rbDownloading	= (RadioButton) findViewById(R.id.rb_downloading);
    	rbDownloaded	= (RadioButton) findViewById(R.id.rb_downloaded);
    	tvDeleteCountHint	= (TextView) findViewById(R.id.tv_delete_count_hint);
    	rlyDelete		= (RelativeLayout) findViewById(R.id.rly_delete_dialog);
    }
    
    private void setValue() {
    	tvTitleBar.setText(R.string.str_download_manager);
    }
    
    private void setListener() {
    	// Swallow clicks so touches don't pass through the delete overlay
    	rlyDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
    	
    	mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rb_downloaded, including -1 when the group is cleared,
				// shows the downloading page.
				if(checkedId == R.id.rb_downloaded) {
					mViewPager.setCurrentItem(DOWNLOADED_INDEX);
				} else {
					mViewPager.setCurrentItem(DOWNLOADIND_INDEX);
				}
			}
		});
    	
    	ivArrowLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				if(mRadioGroup == null) {
					return;
				}
				
				// performClick checks the matching radio button, which fires the checked-change
				// listener above, and that listener requests this same page again.
				switch (arg0) {
				case DOWNLOADIND_INDEX:
					rbDownloading.performClick();
					break;

				case DOWNLOADED_INDEX:
					rbDownloaded.performClick();
					break;
				}
			}
		});
    	
    }
    
    private class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {
			// Each call creates a new fragment and overwrites the matching field.
			// FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
			// that position, so a field can stay null; onKeyDown allows for that.
			Fragment f = null;
			switch (position) {
			case DOWNLOADIND_INDEX:
				f = downloadingFragment = new DownloadingFragment();
				break;

			case DOWNLOADED_INDEX:
				f = downloadedFragment = new DownloadedFragment();
				break;
			}
			
			return f;
		}

		@Override
		public int getCount() {
			// Fixed at two, and getItem handles exactly positions 0 and 1.
			return 2;
		}
	}
    
    private void setAdapter() {
    	TabFragmentPagerAdapter tfpa = new TabFragmentPagerAdapter(getSupportFragmentManager());
    	mViewPager.setAdapter(tfpa);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The visible page gets the key first, and the base activity handles it only if that page
    	// returns false, so a fragment can intercept keys such as back.
    	boolean consumed = false;
    	if(mViewPager.getCurrentItem() == DOWNLOADED_INDEX && downloadedFragment != null) {
    		consumed = downloadedFragment.onKeyDown(keyCode, event);
    	} else if(mViewPager.getCurrentItem() == DOWNLOADIND_INDEX && downloadingFragment != null) {
    		consumed = downloadingFragment.onKeyDown(keyCode, event);
    	}
    	
    	if(!consumed) {
    		consumed = super.onKeyDown(keyCode, event);
    	}
    	
    	return consumed;
    }
    
    public void startDeleteDownloadTask() {
    	if(rlyDelete != null) {
    		// Shows the overlay, whose empty click listener blocks touches to the pages underneath
    		// while a deletion runs.
    		rlyDelete.setVisibility(View.VISIBLE);
    	}
    }
    
    public void updateDeleteDownloadTaskCount(int number) {
    	if(tvDeleteCountHint != null) {
    		// number + "" turns the count into a String before formatting, so the resource's
    		// placeholder receives text; a count of 3 becomes "3".
    		tvDeleteCountHint.setText(getString(R.string.str_delete_downlod_task_hint, number + ""));
    	}
    }
    
    public void deleteDownloadTaskComplete() {
    	if(rlyDelete != null) {
    		// GONE rather than INVISIBLE, so the hidden overlay takes no layout space and stops
    		// catching clicks.
    		rlyDelete.setVisibility(View.GONE);
    	}
    }

}
