/*
 * Shows four ranked app lists in a ViewPager that is kept in step with a horizontally scrolling
 * RadioGroup of tabs. onCreate reads the screen width, then setView, setValue and setListener run
 * in that order, because the later two use the view fields the first one fills. Checking a tab
 * moves the pager, and selecting a page clicks the matching tab. The back and next arrow images
 * are shown or hidden by showHintIcon, which runs on scroll-view touches and page changes. Each
 * page selection also stores the position in AppMarketMainActivity.slideFlags and broadcasts
 * whether the sliding menu may open.
 */
package com.melsarel.app.market.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.fragment_view.AppMarketAppraiseBestFragment;
import com.melsarel.app.market.lib.fragment_view.AppMarketDownloadMostFragment;
import com.melsarel.app.market.lib.fragment_view.AppMarketHotOrderFragment;
import com.melsarel.app.market.lib.fragment_view.AppMarketReleaseNewFragment;
import com.melsarel.library.BaseFragmentActivity;

public class AppMarketOrderActivity extends BaseFragmentActivity {

    /**
     * These values serve both as adapter positions and as the tab indices passed to getChildAt in
     * onPageSelected, so the RadioGroup's children must be laid out in this same order.
     */
    public static final int HOT_ORDER =0;
    public static final int DOWNLOAD_MOST =1;
    public static final int APPRAISE_BEST =2;
    public static final int RELEASE_NEW =3;
    private HorizontalScrollView scrollView;
    private ImageView ivGoBack;
    private ImageView ivGoNext;
    private RadioGroup radiogroupOrder; 
    private ViewPager viewPageOrder;
    /**
     * Screen width in pixels, set in onCreate before setValue and showHintIcon read it.
     */
    private int screenWidth;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_market_order_activity);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        setView();
        setValue();
        setListener();
    }

    private void setView() {
        scrollView = (HorizontalScrollView) this.findViewById(R.id.scrollview_order);
        ivGoBack = (ImageView) this.findViewById(R.id.iv_go_back);
        ivGoNext = (ImageView) this.findViewById(R.id.iv_go_next);
        radiogroupOrder = (RadioGroup) this.findViewById(R.id.radiogroup_order);
        viewPageOrder = (ViewPager)findViewById(R.id.viewPager_order);
    }
    
    private void setValue(){
        viewPageOrder.setAdapter(new OrderPagerViewAdapter(getSupportFragmentManager()));
        // The views have not been laid out yet, so getWidth would return 0; measuring with
        // UNSPECIFIED gives the group's natural width instead.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        radiogroupOrder.measure(w, h);
        int radiogroupOrderWidth = radiogroupOrder.getMeasuredWidth();
        int radiogroupOrderHeight = radiogroupOrder.getMeasuredHeight();
        System.out.println("screen width=" + screenWidth);
        System.out.println("radiogroupOrder width=" + radiogroupOrderWidth);
        System.out.println("radiogroupOrder height=" + radiogroupOrderHeight);
        // The next arrow appears only if the group exceeds the screen by more than an eighth of
        // its own width; for example, group 1000 and screen 720 give 720 + 125 = 845, which is
        // less than 1000, so the arrow is shown.
        if (radiogroupOrderWidth > (screenWidth + ((radiogroupOrderWidth / 4) / 2))) {
            ivGoNext.setVisibility(View.VISIBLE);
        }
        int offset=5;
        // Each tab gets a third of the screen minus 5 px, so 720 gives 235. Four tabs then total
        // 940, which is wider than the screen and makes the row scroll.
        int subWidth = screenWidth / 3 - offset;
       int[] viewIdArray = new int[]{R.id.rb_hot_order,R.id.rb_download_most, R.id.rb_appraise_best, R.id.rb_release_new};
        int len = viewIdArray.length;
        for (int i = 0; i < len; i++) {
            RadioButton tabItem = new RadioButton(this);
            tabItem = (RadioButton)this.findViewById(viewIdArray[i]);
            tabItem.setWidth(subWidth);
        }
        ivGoNext.setVisibility(View.VISIBLE);
    }
    
    private void setListener(){
        radiogroupOrder.setOnCheckedChangeListener(new OrderRadioGroupChangeListeneer());
        viewPageOrder.setOnPageChangeListener(new OrderViewPagerChangedListener());
        scrollView.getChildAt(0);
        scrollView.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                showHintIcon();
                // Returning false lets the scroll view still handle the touch and scroll; the
                // arrows reflect the scroll offset at the moment of the event.
                return false;  
            }  
        });  
    }
    
    @Override
    protected void onResume() {
        super.onResume();        
    }

    /**
     * Back appears once the scroll passes half the first tab's width, and next appears while more
     * than that width is still hidden on the right. For example, with group 940, screen 720 and
     * first tab 235, scrollX 0 leaves 220 > 117 hidden, so next shows; scrollX 220 shows back and
     * hides next.
     */
    private void showHintIcon(){
        if (scrollView.getScrollX() > (radiogroupOrder.getChildAt(0).getWidth() / 2)) {
            ivGoBack.setVisibility(View.VISIBLE);
        } else {
            ivGoBack.setVisibility(View.GONE);
        }
        if (radiogroupOrder.getWidth() - scrollView.getScrollX() - screenWidth  > (radiogroupOrder.getChildAt(0).getWidth() / 2)) {
            ivGoNext.setVisibility(View.VISIBLE);
        } else {
            ivGoNext.setVisibility(View.GONE);
        }
    }
    
    /**
     * FragmentPagerAdapter asks getItem only when it has no fragment for a position yet. getCount
     * of 4 covers positions 0 to 3, so the default branch's null is never reached from the pager.
     */
    private class OrderPagerViewAdapter extends FragmentPagerAdapter{

        public OrderPagerViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment ft = null;
            switch (position) {
            case HOT_ORDER:
                ft = new AppMarketHotOrderFragment();
                break;
            case DOWNLOAD_MOST:
                ft = new AppMarketDownloadMostFragment();
                break;
            case APPRAISE_BEST:
                ft = new AppMarketAppraiseBestFragment();
                break;
            case RELEASE_NEW:
                ft = new AppMarketReleaseNewFragment();
                break;

            default:
                break;
            }
            return ft;
        }

        @Override
        public int getCount() {
            return 4;
        }          
    } 
    
    private class OrderViewPagerChangedListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int arg0) {
            
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }

        @Override
        public void onPageSelected(int position) {
            // Clicking the tab checks it, which fires OrderRadioGroupChangeListeneer and calls
            // setCurrentItem with the page that is already showing.
            radiogroupOrder.getChildAt(position).performClick();
            AppMarketMainActivity.slideFlags.put(1, position);
            if (position == 0) { // 当是热门推广页面时,允许滑动
                Intent intent = new Intent(
                        "txtw_app_market_lib.ACTION_SLIDING_MENU");
                intent.putExtra("canSlidingMenu", true);
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent(
                        "txtw_app_market_lib.ACTION_SLIDING_MENU");
                intent.putExtra("canSlidingMenu", false);
                sendBroadcast(intent);
            }
            
            // The tab click may have scrolled the strip, so the arrows are refreshed afterwards.
            showHintIcon();
        }
        
    }
    
    private class OrderRadioGroupChangeListeneer implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_hot_order) {
                viewPageOrder.setCurrentItem(HOT_ORDER);               
            }
            if(checkedId == R.id.rb_download_most){
                viewPageOrder.setCurrentItem(DOWNLOAD_MOST);
                // HorizontalScrollView clamps a negative x to 0, so this scrolls the tab strip
                // back to its start.
                scrollView.scrollTo(-260, 0);
            }
            if (checkedId == R.id.rb_appraise_best) {
                viewPageOrder.setCurrentItem(APPRAISE_BEST);
                scrollView.scrollTo(260, 0);
            }
            if (checkedId == R.id.rb_release_new) {
                viewPageOrder.setCurrentItem(RELEASE_NEW);                
            }
        }
        
    }
    
    
}
