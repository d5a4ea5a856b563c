/*
 * Drives a video home screen: a five-page image carousel at the top, four horizontal grids of
 * videos, a search box, per-category "more" links and a bottom tab bar. onCreate starts four MyAsy
 * threads that fetch category lists "1" to "4" through VideoClient and post them to handler. On
 * the UI thread, handler installs a GridViewAdapter and widens each grid so all of its items sit
 * in one row. The carousel index currentItem is shared by ScrollTask, which a scheduler created in
 * onStart advances every eight seconds until onStop, and by MyPageChangeListener, which follows
 * manual swipes.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.bribetor.renrentong.R;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.client.VideoClient;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.util.CommonImageLoader;
import com.bribetor.renrentong.util.DisplayUtil;
import com.bribetor.renrentong.util.DownloadPlayer;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.util.ImageHelper;
import com.bribetor.renrentong.util.imageCacheUtil.ImageRequest;

import im.yixin.sdk.util.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Activity whose views come from yxt_v2videocenter; the fields are bound in onCreate and its
 * helpers before any click or message can reach them.
 */
public class VideoCenter extends BaseActivity {
    private GridView midTermGv, collegeExamGv, tinyCourseGv, huanggangCourseGv;
    private EditText searchText;
    private TextView midTermMore, collegeExamMore, tinyCourseMore,
            huanggangCourseMore, tv_title, txtSpkt, txtDzkj, txtXtjx;
    private ImageButton btnsearch;
    private VideoClient videoClient;
    /**
     * Message codes shared by MyAsy, where they pick which category to fetch, and handler, where
     * they pick which grid to fill; videoTop is the carousel-advance message. Each fetch code maps
     * to one category string, e.g. first → "1".
     */
    private final int first = 100, second = 200, three = 300, four = 400,
            videoTop = 500;
    /**
     * Each list is what handler last received; the adapter built from it keeps its own reference.
     */
    List<V2VideoInfo> dataListsFirst, dataListsSecond; // 接口访问的对象集合
    ArrayList<V2VideoInfo> dataListsThree;
    private Button backhome;
    // 分类视频
    ImageView Page0, Page1, Page2, Page3, Page4;
    // 轮播
    private int[] imageResId; // 图片ID
    private List<ImageView> imageViews; // 滑动的图片集合
    private String[] titles; // 图片标题
    private List<View> dots; // 图片标题正文的那些点
    private ViewPager viewPager;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Written by ScrollTask on the scheduler thread and by onPageSelected on the UI thread; the
     * modulo in ScrollTask keeps it within the page range.
     */
    private int currentItem = 0; // 当前图片的索引号

    ArrayList<ImageView> views;
    ImageView leftArrow;
    ImageView rightArrow;
    TextView txt_title;
    TextView txt_playcount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yxt_v2videocenter);

        // The screen is still built when offline; only a toast is shown.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "亲，网络未连接,请稍后再试哦~", Toast.LENGTH_SHORT).show();
        }

        FrameLayout topScollView = (FrameLayout) findViewById(R.id.viewpager);
        // Carousel height is 4/15 of the display height, e.g. a 1280 px display gives 1280*4/15 =
        // 341 px.
        topScollView.getLayoutParams().height = getHeightSize(this);

        midTermGv = (GridView) findViewById(R.id.midTermGv);
        collegeExamGv = (GridView) findViewById(R.id.collegeExamGv);
        tinyCourseGv = (GridView) findViewById(R.id.tinyCourseGv);
        huanggangCourseGv = (GridView) findViewById(R.id.huanggangCourseGv);

        backhome = (Button) findViewById(R.id.backhome);
        backhome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The grid views were looked up above, so handler can fill them whenever the fetches
        // started here complete.
        initView();
        searchVideo();
        more();

        initBottomTabBar();
    }

    /**
     * 初始化底部导航
     */
    private void initBottomTabBar() {
        this.txtSpkt = (TextView) findViewById(R.id.txt_spkt);
        this.txtDzkj = (TextView) findViewById(R.id.txt_dzkj);
        this.txtXtjx = (TextView) findViewById(R.id.txt_xtjx);

        // This screen is the spkt tab, so that tab starts highlighted.
        this.txtSpkt.setBackgroundResource(R.drawable.tab_spkt_click);

        this.txtSpkt.setOnClickListener(new BottomTabOnClickListener());
        this.txtDzkj.setOnClickListener(new BottomTabOnClickListener());
        this.txtXtjx.setOnClickListener(new BottomTabOnClickListener());
    }

    /**
     * 底部Tab被点击
     *
     * @param viewId
     */
    private void bottomTabSelect(int viewId) {
        // Only the spkt branch stays on this screen; the other two switch highlights, start their
        // activity and finish this one so it is not left on the back stack.
        if (viewId == R.id.txt_spkt) {
            // 按钮处理
            this.txtSpkt.setBackgroundResource(R.drawable.tab_spkt_click);
            this.txtDzkj.setBackgroundResource(R.drawable.tab_dzkj);
            this.txtXtjx.setBackgroundResource(R.drawable.tab_xtjx);

        } else if (viewId == R.id.txt_dzkj) {
            // 按钮处理
            this.txtSpkt.setBackgroundResource(R.drawable.tab_spkt);
            this.txtDzkj.setBackgroundResource(R.drawable.tab_dzkj_click);
            this.txtXtjx.setBackgroundResource(R.drawable.tab_xtjx);
            Intent intent = new Intent(this, ElecCoursewareActivity.class);
            startActivity(intent);
            finish();

        } else if (viewId == R.id.txt_xtjx) {
            // 按钮处理
            this.txtSpkt.setBackgroundResource(R.drawable.tab_spkt);
            this.txtDzkj.setBackgroundResource(R.drawable.tab_dzkj);
            this.txtXtjx.setBackgroundResource(R.drawable.tab_xtjx_click);

            Intent intent = new Intent(this, XtjxActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * 底部Tab请求监听器类型
     */
    protected class BottomTabOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Forwards the clicked view's id; ids other than the three tabs do nothing.
            if (v.getId() == R.id.txt_spkt) {
                // 按钮处理
                bottomTabSelect(R.id.txt_spkt);
            } else if (v.getId() == R.id.txt_dzkj) {
                // 按钮处理
                bottomTabSelect(R.id.txt_dzkj);
            } else if (v.getId() == R.id.txt_xtjx) {
                // 按钮处理
                bottomTabSelect(R.id.txt_xtjx);
            }
        }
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
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分类点击查看
     */
    private void more() {
        // Each link passes a category code "1" to "4" that matches the code MyAsy uses to fill the
        // grid of the same name, e.g. midTermMore and midTermGv both use "1".
        midTermMore = (TextView) findViewById(R.id.midTermMore);
        midTermMore.setOnClickListener(new MoreOnClickListener("1"));
        collegeExamMore = (TextView) findViewById(R.id.collegeExamMore);
        collegeExamMore.setOnClickListener(new MoreOnClickListener("2"));
        tinyCourseMore = (TextView) findViewById(R.id.tinyCourseMore);
        tinyCourseMore.setOnClickListener(new MoreOnClickListener("3"));
        huanggangCourseMore = (TextView) findViewById(R.id.huanggangCourseMore);
        huanggangCourseMore.setOnClickListener(new MoreOnClickListener("4"));
    }

    /**
     * 搜索视频
     */
    private void searchVideo() {
        searchText = (EditText) findViewById(R.id.search_edit);
        btnsearch = (ImageButton) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new SearchKeyWordListener());
    }

    /**
     * 初始化布局以及数据
     */
    private void initView() {
        // Each fetch runs on its own thread; the four may finish in any order, and handler treats
        // each message independently.
        videoClient = new VideoClient();
        new Thread(new MyAsy(first)).start();
        new Thread(new MyAsy(second)).start();
        new Thread(new MyAsy(three)).start();
        new Thread(new MyAsy(four)).start();

        // 加载分类图片
        Page0 = (ImageView) findViewById(R.id.page0);
        Page1 = (ImageView) findViewById(R.id.page1);
        Page2 = (ImageView) findViewById(R.id.page2);
        Page3 = (ImageView) findViewById(R.id.page3);
        Page4 = (ImageView) findViewById(R.id.page4);

        // 加载轮播图片

        imageResId = new int[]{R.drawable.head0, R.drawable.head1, R.drawable.head2, R.drawable.head3, R.drawable.head4};
        // 设置轮播标题
        titles = new String[imageResId.length];
        // Assigned by index, so titles[i] captions imageResId[i] whatever the statement order.
        titles[1] = "解答中考赏析题";
        titles[2] = "实验方案的设计与评价（上）";
        titles[3] = "影响光合作用的环境条件";
        titles[4] = "选标题—像老外一样思考";
        titles[0] = "图像问题的处理";

        // 获取TextView
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Page 0 is shown first, so its title is set before any page change fires.
        tv_title.setText(titles[0]);

        // 将点点加入到ViewGroup中
        dots = new ArrayList<View>();
        dots.add(findViewById(R.id.v_dot0));
        dots.add(findViewById(R.id.v_dot1));
        dots.add(findViewById(R.id.v_dot2));
        dots.add(findViewById(R.id.v_dot3));
        dots.add(findViewById(R.id.v_dot4));

        imageViews = new ArrayList<ImageView>();

        // 初始化图片资源
        for (int i = 0; i < imageResId.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imageResId[i]);
            imageView.setScaleType(ScaleType.FIT_XY);
            imageViews.add(imageView);
        }

        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

        viewPager.setAdapter(new MyAdapter());


    }

    /**
     * Checks connectivity first, then reads the V2VideoInfo that GridViewAdapter.getView stored as
     * the tag of the thumbnail view.
     */
    public void forClick(View v) {
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "亲，网络未连接,请稍后再试哦~", Toast.LENGTH_SHORT).show();
        } else {
            if (v.getId() == R.id.item_imageview) {
                V2VideoInfo videoInfo = (V2VideoInfo) v.getTag();
                // Playback starts only when both path and name are non-empty. Any
                // other case, including a missing tag, shows the empty-path toast.
                if (videoInfo != null && isNotNullOrEmpty(videoInfo.getVideoPath()) && isNotNullOrEmpty(videoInfo.getVideoName())) {
                    // DownloadPlayer is constructed only for its effect; any exception during
                    // construction is reported as a missing player.
                    try {
                        new DownloadPlayer(this, videoInfo.getVideoPath(),
                                videoInfo.getVideoName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "未找到播放器路径~", Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    Toast.makeText(this, "所播放视频路径为空~", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        finish();
    }

    @Override
    protected void onStart() {
        // 当Activity显示出来后，每八秒钟更新一次轮播索引
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first run is 1 s after start and later runs every 8 s at a fixed rate. ScrollTask
        // advances currentItem and asks the handler to move the pager.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 8,
                TimeUnit.SECONDS);
        super.onStart();
    }

    /**
     * 异步加载视频内容
     */
    private final class MyAsy implements Runnable {
        private int type;

        public MyAsy(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            // A failure in the client call is logged and no message is posted, so that grid gets
            // no adapter.
            try {
                if (type == first) {
                    List<V2VideoInfo> data = videoClient
                            .getVideoInfoBySpcCate("1");
                    handler.sendMessage(handler.obtainMessage(first, data));
                } else if (type == second) {
                    List<V2VideoInfo> data = videoClient
                            .getVideoInfoBySpcCate("2");
                    handler.sendMessage(handler.obtainMessage(second, data));
                } else if (type == three) {
                    List<V2VideoInfo> data = videoClient
                            .getVideoInfoBySpcCate("3");
                    handler.sendMessage(handler.obtainMessage(three, data));
                } else if (type == four) {
                    List<V2VideoInfo> data = videoClient
                            .getVideoInfoBySpcCate("4");
                    handler.sendMessage(handler.obtainMessage(four, data));
                }
            } catch (Exception e) {
                Log.i("error", "视频-->子线程:" + e.toString());
            }
        }

    }

    /**
     * Created on the UI thread as the activity is constructed, so handleMessage runs there and can
     * touch views for results posted from the fetch and scroll threads.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case first:
                    // The cast assumes the client returned an ArrayList; any other List type
                    // throws ClassCastException here.
                    ArrayList<V2VideoInfo> temp = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsFirst = temp;
                    GridViewAdapter adapterfamousSchool = new GridViewAdapter(
                            VideoCenter.this, dataListsFirst,
                            FileHelper.getVideoDir());
                    midTermGv.setAdapter(adapterfamousSchool);
                    int size = dataListsFirst.size();
                    // 取得屏幕的实际宽度的分辨率
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Row width is (column width + 11) * item count: on a 720 px wide display the
                    // column is 720/3-12 = 228, so five items give 239*5 = 1195 px, enough for
                    // 5*228 plus 4 gaps of 10 = 1180 px.
                    int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;

                    int itemWidth = getCreenSize(VideoCenter.this);
                    LayoutParams params = new LinearLayout.LayoutParams(
                            allWidth, LayoutParams.FILL_PARENT);
                    midTermGv.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
                    midTermGv.setColumnWidth(itemWidth); // 设置列表项宽
                    midTermGv.setHorizontalSpacing(10); // 设置列表项水平间距
                    midTermGv.setStretchMode(GridView.NO_STRETCH);
                    // One column per item makes the grid a single row.
                    midTermGv.setNumColumns(size); // 设置列数量=列表集合数
                    break;
                // Same sizing as the first case, applied to collegeExamGv.
                case second:
                    ArrayList<V2VideoInfo> tempSecond = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsSecond = tempSecond;
                    GridViewAdapter adapterboutiqueClassroom = new GridViewAdapter(
                            VideoCenter.this, dataListsSecond,
                            FileHelper.getVideoDir());

                    collegeExamGv.setAdapter(adapterboutiqueClassroom);

                    int size1 = dataListsSecond.size();
                    // 取得屏幕的实际宽度的分辨率
                    DisplayMetrics dm1 = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm1);
                    int allWidth1 = (getCreenSize(VideoCenter.this) + 11)
                            * size1;

                    int itemWidth1 = getCreenSize(VideoCenter.this);
                    LayoutParams params1 = new LinearLayout.LayoutParams(
                            allWidth1, LayoutParams.FILL_PARENT);
                    collegeExamGv.setLayoutParams(params1); // 设置GirdView布局参数,横向布局的关键
                    collegeExamGv.setColumnWidth(itemWidth1); // 设置列表项宽
                    collegeExamGv.setHorizontalSpacing(10); // 设置列表项水平间距
                    collegeExamGv.setStretchMode(GridView.NO_STRETCH);
                    collegeExamGv.setNumColumns(size1); // 设置列数量=列表集合数

                    break;
                // Same sizing again, for tinyCourseGv.
                case three:
                    ArrayList<V2VideoInfo> tempThree = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsThree = tempThree;
                    GridViewAdapter adapternetworkClassroom = new GridViewAdapter(
                            VideoCenter.this, dataListsThree,
                            FileHelper.getVideoDir());

                    tinyCourseGv.setAdapter(adapternetworkClassroom);

                    int size2 = dataListsThree.size();
                    // 取得屏幕的实际宽度的分辨率
                    DisplayMetrics dm2 = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm2);
                    int allWidth2 = (getCreenSize(VideoCenter.this) + 11)
                            * size2;

                    int itemWidth2 = getCreenSize(VideoCenter.this);
                    LayoutParams params2 = new LinearLayout.LayoutParams(
                            allWidth2, LayoutParams.FILL_PARENT);
                    tinyCourseGv.setLayoutParams(params2); // 设置GirdView布局参数,横向布局的关键
                    tinyCourseGv.setColumnWidth(itemWidth2); // 设置列表项宽
                    tinyCourseGv.setHorizontalSpacing(10); // 设置列表项水平间距
                    tinyCourseGv.setStretchMode(GridView.NO_STRETCH);
                    tinyCourseGv.setNumColumns(size2); // 设置列数量=列表集合数
                    break;
                // Same sizing again, for huanggangCourseGv.
                case four:
                    ArrayList<V2VideoInfo> tempFour = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsFirst = tempFour;
                    GridViewAdapter adapterAmerica = new GridViewAdapter(
                            VideoCenter.this, dataListsFirst,
                            FileHelper.getVideoDir());

                    huanggangCourseGv.setAdapter(adapterAmerica);
                    int size3 = dataListsFirst.size();
                    // 取得屏幕的实际宽度的分辨率
                    DisplayMetrics dm3 = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm3);

                    int allWidth3 = (getCreenSize(VideoCenter.this) + 11)
                            * size3;

                    int itemWidth3 = getCreenSize(VideoCenter.this);
                    LayoutParams params3 = new LinearLayout.LayoutParams(
                            allWidth3, LayoutParams.FILL_PARENT);
                    huanggangCourseGv.setLayoutParams(params3); // 设置GirdView布局参数,横向布局的关键
                    huanggangCourseGv.setColumnWidth(itemWidth3); // 设置列表项宽
                    huanggangCourseGv.setHorizontalSpacing(10); // 设置列表项水平间距
                    huanggangCourseGv.setStretchMode(GridView.NO_STRETCH);
                    huanggangCourseGv.setNumColumns(size3); // 设置列数量=列表集合数
                    break;
                case videoTop:
                    // Moves the pager on the UI thread; a real page change then triggers
                    // onPageSelected, which updates title and dots.
                    viewPager.setCurrentItem(currentItem);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * 轮播索引递增任务
     */
    private class ScrollTask implements Runnable {

        public void run() {
            // Runs on the scheduler thread, not the UI thread, so it changes only the index and
            // leaves the view to the handler.
            synchronized (viewPager) {
                System.out.println("currentItem: " + currentItem);
                // Wraps after the last page: with five pages, index 4 becomes (4+1)%5 = 0.
                currentItem = (currentItem + 1) % imageViews.size();
                handler.sendEmptyMessage(videoTop);
            }
        }

    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements OnPageChangeListener {
        /**
         * Page whose dot is currently highlighted; it starts at 0 to match the initial title.
         */
        private int oldPosition = 0;

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            // Syncs the shared index so the next automatic advance continues from a page chosen by
            // hand.
            currentItem = position;
            tv_title.setText(titles[position]);
            // Clears the previous dot before marking the new one; when position equals oldPosition
            // the second call wins.
            dots.get(oldPosition).setBackgroundResource(
                    R.drawable.pager_dot_normal);
            dots.get(position).setBackgroundResource(
                    R.drawable.pager_dot_selected);

            oldPosition = position;
        }

    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Page count comes from imageResId, whose length matches imageViews, titles and dots.
            return imageResId.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Returns the prebuilt view itself as the page key, which is what isViewFromObject
         * compares against.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(imageViews.get(position));

            // The listener is set again on every instantiation; position is captured, so each page
            // plays its own fixed stream.
            imageViews.get(position).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String path = "";
                            // Each position maps to one fixed stream address; a position outside
                            // 0..4 leaves path empty and ends at the empty-path toast.
                            if (position == 1) {
                                path = "http://203.0.113.10/res-share!execute.do?path=TVA0L2ZmODA4MDgxNDMxZDgzZTQwMTQzMWRiNzg2ODQwMzU0L-ino-etlOS4reiAg-i1j-aekOmimC5tcDQ";
                            } else if (position == 2) {
                                path = "http://203.0.113.10:8088/ff80808143d7a1dd0143d81a3e4c0ba7/Aspect_16_9_DEFINITION_HD/ff80808143d7a1dd0143d81a3e4c0ba7_video.m3u8";
                            } else if (position == 3) {
                                path = "http://203.0.113.10/res-share!execute.do?path=TVA0L2ZmODA4MDgxNDMxZDgzZTQwMTQzMWQ5ZGQ4YTUwMWVkL-W9seWTjeWFieWQiOS9nOeUqOeahOeOr-Wig-adoeS7ti5tcDQ";
                            } else if (position == 4) {
                                path = "http://203.0.113.10/res-share!execute.do?path=TVA0L2ZmODA4MDgxNDMxZGRhMzEwMTQzMWRkZTZkZTMwMDM3L-mAieagh-mimOKAlOWDj-iAgeWkluS4gOagt-aAneiAgy5tcDQ";
                            } else if (position == 0) {
                                path = "http://203.0.113.10/res-share!execute.do?path=TVA0L2ZmODA4MDgxNDMxZGU2ZWYwMTQzMWRlNzg4MjcwMDA5L-WbvuWDj-mXrumimOeahOWkhOeQhi5tcDQ";
                            }
                            if (StringUtil.isNotBlank(path)) {
                                try {
                                    // The page title is passed as the video name.
                                    new DownloadPlayer(VideoCenter.this, path,
                                            titles[position]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(VideoCenter.this, "未找到播放器路径~",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(VideoCenter.this, "所播放视频路径为空~",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it receives.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Feeds one category grid: each cell shows name, length and a thumbnail, and stores its
     * V2VideoInfo on the thumbnail for forClick.
     */
    final class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<V2VideoInfo> list = null;
        Context context;
        private File cache;

        public GridViewAdapter(Context context, List<V2VideoInfo> list,
                               File cache) {
            this.list = list;
            this.context = context;
            this.cache = cache;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CacheView cacheView = null;
            TextView textView = null;
            TextView timeView = null;
            ImageView imageView = null;

            // Inflates a cell only when no recycled view is offered, and keeps its child views in
            // a CacheView tag so recycled cells skip the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.yxt_guide_item, null);
                textView = (TextView) convertView.findViewById(R.id.item_textview);
                timeView = (TextView) convertView.findViewById(R.id.tv_time);
                imageView = (ImageView) convertView.findViewById(R.id.item_imageview);
                cacheView = new CacheView();
                cacheView.imageViewCache = imageView;
                cacheView.textViewCache = textView;
                cacheView.timeView = timeView;
                convertView.setTag(cacheView);
            } else {
                cacheView = (CacheView) convertView.getTag();
                imageView = cacheView.imageViewCache;
                textView = cacheView.textViewCache;
                timeView = cacheView.timeView;
            }

            // Widths are reset on every bind to the same value handler uses as column width, e.g.
            // 228 px on a 720 px display.
            textView.getLayoutParams().width = getCreenSize(VideoCenter.this);
            imageView.getLayoutParams().width = getCreenSize(VideoCenter.this);

            V2VideoInfo videoInfo = list.get(position);
            textView.setText(videoInfo.getVideoName());
            timeView.setText(videoInfo.getVideoLength());
            String imagepath = videoInfo.getVideoPicPath();
            // Set on every bind, because a recycled cell would otherwise still carry the previous
            // item's video.
            cacheView.imageViewCache.setTag(videoInfo);
            if (imagepath != null && imagepath.startsWith("http://")) {
                CommonImageLoader.getInstance(VideoCenter.this).loaderImage(
                        imagepath, imageView);
            } else {
                Bitmap bit = ImageHelper.getBitmapFromResources(context, R.drawable.videoplaydefaultview);
                imageView.setImageBitmap(bit);

            }
            return convertView;
        }

        /**
         * 缓存加载图片资源
         */
        class CacheView {
            TextView textViewCache;
            TextView timeView;
            ImageView imageViewCache;
        }

        /**
         * 图片异步加载类
         */
        private final class MyTask extends AsyncTask<String, Integer, String> {
            /**
             * Loads one bitmap sized to a third of the screen width in the background, then
             * applies it only if the image view still points at this task through a
             * LoadedDrawable.
             */
            private final WeakReference<ImageView> imageViewReference;
            private Bitmap result;
            private String url = null;

            public MyTask(ImageView iv) {
                imageViewReference = new WeakReference<ImageView>(iv);
            }

            @Override
            protected String doInBackground(String... params) {
                String s = null;
                try {
                    // url is recorded before loading so cancelPotentialLoad can compare it while
                    // the task runs.
                    url = params[0];
                    result = ImageRequest.getImage(context, params[0],
                            DisplayUtil.getScreenWidth(context) / 3);
                    // The returned string is only a marker: "true" when a bitmap was obtained,
                    // otherwise null.
                    if (result != null)
                        s = "true";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return s;
            }

            protected void onPostExecute(String bit) {
                try {
                    if (isCancelled()) {
                        bit = null;
                    }

                    if (imageViewReference != null) {
                        ImageView imageview = imageViewReference.get();
                        MyTask loadImageTask = getAsyncLoadImageTask(imageview);
                        // A recycled image view may already belong to a newer task; comparing
                        // against the task its drawable refers to keeps a late result from
                        // overwriting the newer image.
                        if (this == loadImageTask) {

                            Matrix m = new Matrix();
                            int width2 = result.getWidth();
                            int height2 = result.getHeight();
                            // With a zero rotation the matrix leaves the image unchanged.
                            m.setRotate(0);
                            Bitmap b = Bitmap.createBitmap(result, 0, 0, width2,
                                    height2, m, true);
                            imageview.setImageBitmap(b);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPostExecute(bit);
            }
        }

        /**
         * 异步加载类消息类
         */
        class LoadedDrawable extends ColorDrawable {
            /**
             * Transparent placeholder an image view holds while its load runs; the weak reference
             * means the drawable does not keep the task reachable.
             */
            private final WeakReference<MyTask> loadImageTaskReference;

            public LoadedDrawable(MyTask loadImageTask) {
                super(Color.TRANSPARENT);
                loadImageTaskReference = new WeakReference<MyTask>(
                        loadImageTask);
            }

            public MyTask getLoadImageTask() {
                return loadImageTaskReference.get();
            }
        }

        /**
         * Returns true when a new load for url should start: no task is attached, or the attached
         * one targets another URL or none yet and is cancelled; returns false when the same URL is
         * already loading.
         */
        private boolean cancelPotentialLoad(String url, ImageView imageview) {
            boolean flag = true;
            MyTask loadImageTask = getAsyncLoadImageTask(imageview);
            if (loadImageTask != null) {
                String bitmapUrl = loadImageTask.url;
                if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                    loadImageTask.cancel(true);

                } else {
                    // The same URL is already being downloaded.
                    flag = false;
                }
            }
            return flag;
        }

        /**
         * Finds the task through the image view's current drawable; a null view, any other
         * drawable type or a collected task yields null.
         */
        private MyTask getAsyncLoadImageTask(ImageView imageview) {
            if (imageview != null) {
                Drawable drawable = imageview.getDrawable();
                if (drawable instanceof LoadedDrawable) {
                    LoadedDrawable loadedDrawable = (LoadedDrawable) drawable;
                    return loadedDrawable.getLoadImageTask();
                }
            }
            return null;
        }

    }

    /**
     * Decodes an image file downsampled toward width x height and rotated per its EXIF
     * orientation, returning null for a null or empty path; width and height must be non-zero
     * because they divide the decoded size.
     */
    public static Bitmap getMyCropImage(String path, int width, int height)
            throws Exception {
        Bitmap bitmap = null;
        if (null != path && !path.equals("")) {
            ExifInterface exif = new ExifInterface(path);
            // -1 is the fallback when the file has no orientation tag; it and every tag other than
            // the three rotations leave orientation at 0.
            int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            int orientation = 0;
            if (tag == ExifInterface.ORIENTATION_ROTATE_90) {
                orientation = 90;
            } else if (tag == ExifInterface.ORIENTATION_ROTATE_180) {
                orientation = 180;
            } else if (tag == ExifInterface.ORIENTATION_ROTATE_270) {
                orientation = 270;
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Determine dimension
            opt.inJustDecodeBounds = true;
            Bitmap bit = BitmapFactory.decodeFile(path, opt);
            int imgwidth = opt.outWidth;
            int imgheight = opt.outHeight;

            // Integer ratios; e.g. a 4000x3000 image for an 800x600 target gives 5 and 5, so scale
            // becomes 5.
            int changeWidth = imgwidth / width;
            int changeHeight = imgheight / height;

            // Scale rises above 1 only when both ratios are at least 1, and then takes the larger:
            // 400x3000 for 800x600 gives ratios 0 and 5, so scale stays 1.
            int scale = 1;
            if (changeWidth >= changeHeight && changeHeight >= 1) {
                scale = changeWidth;
            }

            if (changeHeight > changeWidth && changeWidth >= 1) {
                scale = changeHeight;
            }

            opt.inJustDecodeBounds = false;
            // BitmapFactory may round inSampleSize down to a power of two, so a scale of 5 can
            // decode at 1/4 size.
            opt.inSampleSize = scale;
            bit = BitmapFactory.decodeFile(path, opt);
            Matrix m = new Matrix();
            int width2 = bit.getWidth();
            int height2 = bit.getHeight();
            // Applies the EXIF rotation so the returned bitmap is upright.
            m.setRotate(orientation);
            bitmap = Bitmap.createBitmap(bit, 0, 0, width2, height2, m,
                    true);

        }

        return bitmap;

    }

    /**
     * 获取每列宽度（屏幕宽度的三分之一减12）
     *
     * @param context
     * @return
     */
    private int getCreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Used as the GridView column width and as each cell's text and image width, so all three
        // stay equal.
        int wmwidth = wm.getDefaultDisplay().getWidth();
        return wmwidth / 3 - 12;
    }

    // 获取轮播区域高度（屏幕高度的4/15）
    private int getHeightSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight() * 4 / 15;
    }

    /**
     * 分类点击查看
     */
    final class MoreOnClickListener implements OnClickListener {
        /**
         * Category code "1" to "4", forwarded as the showtype extra.
         */
        private String type;

        public MoreOnClickListener(String type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // prepare is called with this activity and the videocenter id before the next activity
            // starts; zero transition animations make the switch instant.
            MoreSettingActivity.prepare(VideoCenter.this, R.id.videocenter);
            Intent intent = new Intent(VideoCenter.this,
                    MoreSettingActivity.class);
            intent.putExtra("showtype", type);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 搜索按钮点击
     */
    final class SearchKeyWordListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The text is forwarded unchanged, even when empty, under the searchTypeTemp key.
            String searchStr = searchText.getText().toString();
            Intent intent = new Intent(VideoCenter.this, VideoCenterList.class);
            Bundle bundle = new Bundle();
            bundle.putString("searchTypeTemp", searchStr);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
