/*
 * A slide-out course filter screen: it shows a snapshot of the previous screen as a cover image,
 * slides that cover aside to reveal the filter panel, and on confirmation starts VideoListScan
 * with the chosen showtype and resId. The "showtype" extra picks the layout. "1" and "2" show a
 * single subject list, while "3" and "4" show a grade grid whose selection refills a course list.
 * Selection indices are read from the "SYNC_CONDITION_INDEX" preferences in initView and written
 * back only when the confirm button is pressed. onCreate must run initdata, initView, initAnim,
 * initOnClickListener and open in that order, because initView indexes the arrays that initdata
 * builds, and the listeners and open use the views and animations set up before them.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.V2SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Two static fields outlive any single activity. instance is cleared in onDestroy, while the cover
 * bitmap is only replaced by the next prepare call.
 */
public class MoreSettingActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	/**
	 * Set in onCreate and reset to null in onDestroy, but only by the same instance, so an older
	 * instance being destroyed cannot clear a newer one.
	 */
	public static MoreSettingActivity instance = null;
    /**
     * Length in milliseconds of both the opening and the closing slide.
     */
    private static final int DURATION_MS = 400;
	/**
	 * Snapshot drawn by prepare and shown in mCover by initView. If prepare was never called it is
	 * null, and the cover shows no image.
	 */
	private static Bitmap sCoverBitmap = null;
	protected Intent intent;
	protected Bundle bundle;

    /**
     * Callers run this before starting the activity, passing a view that is already laid out.
     * Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0, so the
     * view must have a size.
     */
    public static void prepare(Activity activity, int id) {
            // Frees the previous snapshot's pixels before the field is pointed at the new one.
            if (sCoverBitmap != null) {
                sCoverBitmap.recycle();
            }
            sCoverBitmap = Bitmap.createBitmap(activity.findViewById(id).getWidth(), activity.findViewById(id).getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(sCoverBitmap);

            // Draws the view's current content into the bitmap through the canvas, so the cover
            // looks exactly like the calling screen.
            activity.findViewById(id).draw(canvas);
    }

    private ImageView mCover;
    private Animation mStartAnimation;
    private Animation mStopAnimation;
    /**
     * Becomes true only when the opening slide has finished. Before that, touching the cover does
     * nothing, and confirm does not start the closing slide.
     */
    private boolean locked = false;
    private RelativeLayout famous_course, famous_grade, famous_child;
    private ListView famous_grade_listView, famous_child_listView;
    private GridView famous_course_gridView;
    private FamousteacherAdapter famousteacherAdapter;
    /**
     * Layout params of the filter panel. initAnim sets their width to shift, so the panel fills
     * exactly the space the cover slides away from.
     */
    ViewGroup.LayoutParams params_setting_scrollview;
    String[] courseNames,teacherNames,schoolNames;
    int currentPosition = 0;
    private Button setting_confirm;
    /**
     * Each list holds one map per row, with the keys "itemText" and "itemId". The *SubData lists
     * hold the courses of the grade currently selected in the grid.
     */
    private ArrayList<HashMap<String, Object>> firstScreenData, secondScreenData, thirdScreenData, thirdScreenSubData,fourthScreenData,fourthScreenSubData;
    /**
     * Each names array is parallel to its ids array: entry i of one matches entry i of the other.
     */
    private String[] firstScreenNames, firstScreenIds = null, secondScreenNames, secondScreenIds = null, thirdScreenNames, thirdScreenIds = null, fourthScreenNames, fourthScreenIds = null;
    private String[][] thirdScreenSubNames, thirdScreenSubIds = null, fourthScreenSubNames, fourthScreenSubIds = null;
    String coursename = "";
    String teachername = "";
    String schoolname = "";
    private FamousgradeAdapter famouschildAdapter;
    /**
     * Holds "1" to "4". It decides which views are shown, which listener branch runs, and which
     * indices are saved.
     */
    private String showtype;
    private String gradeIndex = "0";
    /**
     * Id of the current selection, passed to VideoListScan. It stays "" if showtype matches none
     * of "1" to "4".
     */
    private String resId = "";

    private VelocityTracker mVelocityTracker;

    /**
     * Remembered selections, one pair per two-level screen. Each is stored under a preference key
     * spelled exactly like the field.
     */
    private int firstCourseIndex = 0,
                secondeCourseIndex = 0,
                thirdGradeIndex = 0,
                thirdCourseIndex = 0,
                fourthGradeIndex = 0,
                fourthCourseIndex = 0;

    /**
     * Adds every touch event that reaches the activity to a lazily obtained VelocityTracker. It
     * recomputes the velocity in pixels per second (units of 1000 ms) and returns true, so these
     * events are consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement( event );
        mVelocityTracker.computeCurrentVelocity(1000);
        return true;
    }


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.yxt_main_tab_settings_demo);
        instance = this;
        // The flag stays false from here until the closing slide ends or the activity is
        // destroyed, since both of those set it back to true.
        GlobalVariables.SETTING_FLAG = false;
		intent = getIntent();
		bundle = intent.getExtras();
		// Without extras the screen behaves as type "1".
		if (bundle != null && !bundle.equals("")) {
			showtype = bundle.getString("showtype");
		} else {
			showtype = "1";
		}
        final TextView famous_child_textView = (TextView) findViewById(R.id.famous_child_textView);
       // Only types "1" and "2" change the header text; types "3" and "4" keep the text from the
       // layout.
       if (showtype.equals("1")){
           famous_child_textView.setText("中考专题");
       }else if (showtype.equals("2")){
           famous_child_textView.setText("高考专题");
       }
        // initdata must come before initView, which indexes the arrays it builds.
        initdata();
        initView();
        initAnim();
        initOnClickListener();
        open();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Must run after initView, because it uses mCover and setting_confirm.
     */
    private void initOnClickListener() {
    	mCover.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap on the visible strip of the cover slides the screen shut, but only once
				// opening has finished. Returning false leaves the event unconsumed.
				if (locked) {
					close();
				}
				return false;
			}
		});
    	setting_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // The intent carries showtype and the resId as it stands at the moment of the tap.
                Intent intent = new Intent(MoreSettingActivity.this,
                        VideoListScan.class);
                Bundle bundle = new Bundle();
                bundle.putString("showtype",showtype);
                bundle.putString("resId",resId);
                intent.putExtras(bundle);

                if (locked) {
                    close();
                }

                // Only the indices belonging to the current showtype are written. Any exception is
                // printed and swallowed, so navigation still happens if saving fails.
                try{
                    if ("1".equals(showtype)){
                        V2SharedPreferences.putData(MoreSettingActivity.this, "SYNC_CONDITION_INDEX", "firstCourseIndex", firstCourseIndex);
                    }else if ("2".equals(showtype)){
                        V2SharedPreferences.putData(MoreSettingActivity.this, "SYNC_CONDITION_INDEX", "secondeCourseIndex", secondeCourseIndex);
                    }else if ("3".equals(showtype)){
                        V2SharedPreferences.putData(MoreSettingActivity.this, "SYNC_CONDITION_INDEX", "thirdGradeIndex", thirdGradeIndex);
                        V2SharedPreferences.putData(MoreSettingActivity.this, "SYNC_CONDITION_INDEX", "thirdCourseIndex", thirdCourseIndex);
                    }else if ("4".equals(showtype)){
                        V2SharedPreferences.putData(MoreSettingActivity.this, "SYNC_CONDITION_INDEX", "fourthGradeIndex", fourthGradeIndex);
                        V2SharedPreferences.putData(MoreSettingActivity.this, "SYNC_CONDITION_INDEX", "fourthCourseIndex", fourthCourseIndex);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Starts the list screen and then finishes this one right away, without waiting
                // for a closing slide.
                startActivity(intent);
                finish();
			}
		});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalVariables.SETTING_FLAG = true;
        if (mVelocityTracker != null) {
            // Returns the tracker to the system pool. Nulling it lets a later onTouchEvent obtain
            // a fresh one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Restores the saved indices, shows either the single list (types "1" and "2") or the grid
     * plus list (types "3" and "4"), and selects the saved rows. It also computes the initial
     * resId and installs the three item-click listeners.
     */
    private void initView() {

        // Each key falls back to 0 when nothing has been saved yet. The same preferences group is
        // written by the confirm button.
        firstCourseIndex = V2SharedPreferences.getShp(this, "SYNC_CONDITION_INDEX").getInt("firstCourseIndex", 0);
        secondeCourseIndex = V2SharedPreferences.getShp(this, "SYNC_CONDITION_INDEX").getInt("secondeCourseIndex", 0);
        thirdGradeIndex = V2SharedPreferences.getShp(this, "SYNC_CONDITION_INDEX").getInt("thirdGradeIndex", 0);
        thirdCourseIndex = V2SharedPreferences.getShp(this, "SYNC_CONDITION_INDEX").getInt("thirdCourseIndex", 0);
        fourthGradeIndex = V2SharedPreferences.getShp(this, "SYNC_CONDITION_INDEX").getInt("fourthGradeIndex", 0);
        fourthCourseIndex = V2SharedPreferences.getShp(this, "SYNC_CONDITION_INDEX").getInt("fourthCourseIndex", 0);

        mCover = (ImageView) findViewById(R.id.slidedout_cover);

        if (showtype.equals("1") || showtype.equals("2")){

            famous_child = (RelativeLayout)findViewById(R.id.famous_child);
            famous_grade = (RelativeLayout)findViewById(R.id.famous_grade);
            famous_course = (RelativeLayout)findViewById(R.id.famous_course);
            famous_child.setVisibility(View.VISIBLE);
            famous_grade.setVisibility(View.GONE);
            famous_course.setVisibility(View.GONE);
        }else{

            famous_child = (RelativeLayout)findViewById(R.id.famous_child);
            famous_grade = (RelativeLayout)findViewById(R.id.famous_grade);
            famous_course = (RelativeLayout)findViewById(R.id.famous_course);
            famous_child.setVisibility(View.GONE);
            famous_grade.setVisibility(View.VISIBLE);
            famous_course.setVisibility(View.VISIBLE);
        }
        setting_confirm = (Button)findViewById(R.id.setting_confirm);
        famous_course_gridView = (GridView)findViewById(R.id.famous_course_gridView);
        famous_grade_listView = (ListView)findViewById(R.id.famous_grade_listView);
        famous_child_listView = (ListView)findViewById(R.id.famous_child_listView);

        // A saved index must still fit the arrays built in initdata, since it is used directly as
        // an array subscript. For example, firstCourseIndex 2 selects row 2 and sets resId to
        // firstScreenIds[2].
        if (showtype.equals("1")) {
            famousteacherAdapter = new FamousteacherAdapter(MoreSettingActivity.this, firstScreenData);
            famous_child_listView.setAdapter(famousteacherAdapter);
            famousteacherAdapter.setSelectIndex(firstCourseIndex);
            famousteacherAdapter.notifyDataSetChanged();
            resId = firstScreenIds[firstCourseIndex];

        } else if (showtype.equals("2")) {
            famousteacherAdapter = new FamousteacherAdapter(MoreSettingActivity.this, secondScreenData);
            famous_child_listView.setAdapter(famousteacherAdapter);
            famousteacherAdapter.setSelectIndex(secondeCourseIndex);
            famousteacherAdapter.notifyDataSetChanged();
            resId = secondScreenIds[secondeCourseIndex];
        } else if (showtype.equals("3")) {
            famouschildAdapter = new FamousgradeAdapter(MoreSettingActivity.this, thirdScreenData);
            famous_course_gridView.setAdapter(famouschildAdapter);
            famouschildAdapter.setSelectIndex(thirdGradeIndex);
            famouschildAdapter.notifyDataSetChanged();
            // The resId is the id of the course at the saved grade and course position. For
            // example, grade 1 and course 0 give thirdScreenSubIds[1][0].
            resId = thirdScreenSubIds[thirdGradeIndex][thirdCourseIndex];
            // Appends the saved grade's courses to the empty list created in initdata, so the
            // course list opens already filled for that grade.
            for (int i = 0; i < thirdScreenSubNames[thirdGradeIndex].length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("itemText", thirdScreenSubNames[thirdGradeIndex][i]);
                map.put("itemId", thirdScreenSubIds[thirdGradeIndex][i]);
                thirdScreenSubData.add(map);
            }

            famousteacherAdapter = new FamousteacherAdapter(MoreSettingActivity.this, thirdScreenSubData);
            famous_grade_listView.setAdapter(famousteacherAdapter);
            famousteacherAdapter.setSelectIndex(thirdCourseIndex);
            famousteacherAdapter.notifyDataSetChanged();

        }else if (showtype.equals("4")){

            famouschildAdapter = new FamousgradeAdapter(MoreSettingActivity.this, fourthScreenData);
            famous_course_gridView.setAdapter(famouschildAdapter);
            famouschildAdapter.setSelectIndex(fourthGradeIndex);
            famouschildAdapter.notifyDataSetChanged();
            resId = fourthScreenSubIds[fourthGradeIndex][fourthCourseIndex];
            for (int i = 0; i < fourthScreenSubNames[fourthGradeIndex].length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("itemText", fourthScreenSubNames[fourthGradeIndex][i]);
                map.put("itemId", fourthScreenSubIds[fourthGradeIndex][i]);
                fourthScreenSubData.add(map);
            }

            famousteacherAdapter = new FamousteacherAdapter(MoreSettingActivity.this, fourthScreenSubData);
            famous_grade_listView.setAdapter(famousteacherAdapter);
            famousteacherAdapter.setSelectIndex(fourthCourseIndex);
            famousteacherAdapter.notifyDataSetChanged();
        }

        // Used only by types "1" and "2", where the list shows the single-level subjects. A tap
        // moves the highlight and records both the id and the index.
        famous_child_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

                famousteacherAdapter.setSelectIndex(arg2);
                famousteacherAdapter.notifyDataSetChanged();
                if (showtype.equals("1")){
                    resId = firstScreenIds[arg2];
                    firstCourseIndex = arg2 ;
                }else if (showtype.equals("2")){
                    resId = secondScreenIds[arg2];
                    secondeCourseIndex = arg2;
                }
            }
        });

        // A tap on a grade rebuilds that grade's course list from scratch and hands it to the
        // existing adapter through changeData. It resets the course index to 0 and the resId to
        // the grade's first course. For example, tapping grade 1 in type "3" loads 13 courses, and
        // resId becomes thirdScreenSubIds[1][0].
        famous_course_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                    long arg3) {

                famouschildAdapter.setSelectIndex(arg2);
                famouschildAdapter.notifyDataSetChanged();

                if (showtype.equals("3")){
                    thirdScreenSubData = new ArrayList<HashMap<String, Object>>();
                    for (int ii = 0; ii < thirdScreenSubNames[arg2].length; ii++) {
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("itemText", thirdScreenSubNames[arg2][ii]);
                        map1.put("itemId", thirdScreenSubIds[arg2][ii]);
                        thirdScreenSubData.add(map1);
                    }
                    thirdGradeIndex = arg2;
                    thirdCourseIndex = 0;
                    resId = thirdScreenSubIds[arg2][0];
                    famousteacherAdapter.changeData(thirdScreenSubData);
                    famousteacherAdapter.notifyDataSetChanged();
                }else if (showtype.equals("4")){

                    fourthScreenSubData = new ArrayList<HashMap<String, Object>>();
                    for (int ii = 0; ii < fourthScreenSubNames[arg2].length; ii++) {
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("itemText", fourthScreenSubNames[arg2][ii]);
                        map1.put("itemId", fourthScreenSubIds[arg2][ii]);
                        fourthScreenSubData.add(map1);
                    }
                    fourthGradeIndex = arg2;
                    fourthCourseIndex = 0;
                    resId = fourthScreenSubIds[arg2][0];
                    famousteacherAdapter.changeData(fourthScreenSubData);
                    famousteacherAdapter.notifyDataSetChanged();
                }
            }

        });

        // Reads the resId back from the tapped row's "itemId" entry rather than from the arrays,
        // so it always matches the rows the adapter currently holds.
        famous_grade_listView
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0,
                    View view, int arg2, long arg3) {

                famousteacherAdapter.setSelectIndex(arg2);
                famousteacherAdapter.notifyDataSetChanged();

                HashMap<String, Object> valueMap = (HashMap<String, Object>) famousteacherAdapter.getItem(arg2);
                resId = valueMap.get("itemId") + "";

                // Any showtype other than "3" records the fourth-screen index here. This list is
                // only made visible for types "3" and "4".
                if ("3".equals(showtype)){
                    thirdCourseIndex = arg2;
                }else{
                    fourthCourseIndex = arg2;
                }
            }
        });

        // 把准备好的图片设置到 mCover 上
        // 让 mCover 覆盖在 Activity 上，从而达到隐藏 Activity 的效果
        mCover.setImageBitmap(sCoverBitmap);
    }

    /**
     * Builds every selection source in memory, as parallel name and id arrays plus list-of-map
     * rows for the adapters. It performs no I/O and must run before initView.
     */
    private void initdata() {
        firstScreenData = new ArrayList<HashMap<String, Object>>();
        firstScreenNames = new String[] { "全部", "初中语文", "初中数学", "初中英语", "初中物理", "初中化学" };
        // Six ids, one per name above, in the same order.
        firstScreenIds = new String[] { "T11,T027;", "T11,T027,T0090;", "T11,T027,T0091;", "T11,T027,T0092;", "T11,T027,T0093;", "T11,T027,T0094;"};
        for (int i = 0; i < firstScreenNames.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemText", firstScreenNames[i]);
            map.put("itemId", firstScreenIds[i]);
            firstScreenData.add(map);
        }

        secondScreenData = new ArrayList<HashMap<String, Object>>();
        secondScreenNames = new String[] { "全部", "高中语文", "高中数学", "高中化学", "高中地理", "高中生物", "高中历史", "高中英语", "高中物理", "高中政治" };
        // Ten ids, one per name above, in the same order.
        secondScreenIds = new String[] { "T11,T022;", "T11,T022,T0076;", "T11,T022,T0077;", "T11,T022,T0078;", "T11,T022,T0079;", "T11,T022,T0080;",
                                        "T11,T022,T0081;", "T11,T022,T0082;", "T11,T022,T0083;", "T11,T022,T0084;" };
        for (int i = 0; i < secondScreenNames.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemText", secondScreenNames[i]);
            map.put("itemId", secondScreenIds[i]);
            secondScreenData.add(map);
        }

        thirdScreenData = new ArrayList<HashMap<String, Object>>();
        thirdScreenNames = new String[] { "初中", "高中" };
        thirdScreenIds = new String[] { "1", "2" };
        thirdScreenSubData = new ArrayList<HashMap<String, Object>>();
        // One row per entry of thirdScreenNames: 9 courses for row 0 and 13 for row 1.
        // thirdScreenSubIds has the same shape.
        thirdScreenSubNames = new String[][] {
                {"初一数学", "初二数学", "初二英语", "初二物理", "初三语文",  "初三数学", "初三英语", "初三物理", "初三化学"},
                {"高一语文", "高一数学", "高一英语", "高一物理", "高一化学", "高二数学", "高二英语", "高二物理", "高二化学", "高三语文", "高三数学", "高三物理", "高三化学"}
        };
        thirdScreenSubIds = new String[][] {
                {"T11,T030,T0124,T00536;", "T11,T030,T0125,T00537;", "T11,T030,T0125,T00538;", "T11,T030,T0125,T00539;", "T11,T030,T0126,T00540;",
                    "T11,T030,T0126,T00541;", "T11,T030,T0126,T00542;", "T11,T030,T0126,T00543;", "T11,T030,T0126,T00544;"},
                {"T11,T030,T0127,T00545;", "T11,T030,T0127,T00546;", "T11,T030,T0127,T00547;", "T11,T030,T0127,T00548;","T11,T030,T0127,T00549;", "T11,T030,T0128,T00550;",
                    "T11,T030,T0128,T00551;","T11,T030,T0128,T00552;","T11,T030,T0128,T00553;", "T11,T030,T0129,T00554;", "T11,T030,T0129,T00555;", "T11,T030,T0129,T00556;",
                    "T11,T030,T0129,T00557;"}
        };
        for (int i = 0; i < thirdScreenNames.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemText", thirdScreenNames[i]);
            map.put("itemId", thirdScreenIds[i]);
            thirdScreenData.add(map);
        }

        // Six grades, with 7, 7, 6, 9, 9 and 9 courses. Each row of fourthScreenSubNames has the
        // same length as the matching row of fourthScreenSubIds.
        fourthScreenData = new ArrayList<HashMap<String, Object>>();
        fourthScreenNames = new String[] { "初一", "初二", "初三", "高一","高二","高三"};
        fourthScreenIds = new String[] { "1", "2", "3", "4", "5","6"};
        fourthScreenSubData = new ArrayList<HashMap<String, Object>>();
        fourthScreenSubNames = new String[][] {
               {"初一语文", "初一数学", "初一英语", "初一生物", "初一政治", "初一历史", "初一地理"},
               {"初二语文", "初二数学", "初二英语", "初二物理", "初二生物", "初二历史", "初二地理"},
               {"初三语文", "初三数学", "初三英语", "初三物理", "初三化学", "初三历史"},
               {"高一语文", "高一数学", "高一英语", "高一物理", "高一化学", "高一生物", "高一政治", "高一历史", "高一地理"},
               {"高二语文", "高二数学", "高二英语", "高二物理", "高二化学", "高二生物", "高二政治", "高二历史", "高二地理"},
               {"高三语文", "高三数学", "高三英语", "高三物理", "高三化学", "高三生物", "高三政治", "高三历史", "高三地理"}
        };
        fourthScreenSubIds = new String[][] {
                {"T11,T029,T0118,T00489;", "T11,T029,T0118,T00490;", "T11,T029,T0118,T00491;", "T11,T029,T0118,T00492;", "T11,T029,T0118,T00493;",
                    "T11,T029,T0118,T00494;", "T11,T029,T0118,T00495;"},
                {"T11,T029,T0119,T00496;", "T11,T029,T0119,T00497;", "T11,T029,T0119,T00498;", "T11,T029,T0119,T00499;", "T11,T029,T0119,T00500;",
                    "T11,T029,T0119,T00501;", "T11,T029,T0119,T00502;"},
                {"T11,T029,T0120,T00503;", "T11,T029,T0120,T00504;", "T11,T029,T0120,T00505;", "T11,T029,T0120,T00506;", "T11,T029,T0120,T00507;",
                    "T11,T029,T0120,T00508;"},
                {"T11,T029,T0121,T00509;", "T11,T029,T0121,T00510;", "T11,T029,T0121,T00511;", "T11,T029,T0121,T00512;", "T11,T029,T0121,T00513;",
                    "T11,T029,T0121,T00514;", "T11,T029,T0121,T00515;", "T11,T029,T0121,T00516;", "T11,T029,T0121,T00517;"},
                {"T11,T029,T0122,T00518;", "T11,T029,T0122,T00519;", "T11,T029,T0122,T00520;", "T11,T029,T0122,T00521;", "T11,T029,T0122,T00522;",
                    "T11,T029,T0122,T00523;", "T11,T029,T0122,T00524;", "T11,T029,T0122,T00525;", "T11,T029,T0122,T00526;"},
                {"T11,T029,T0123,T00527;", "T11,T029,T0123,T00528;", "T11,T029,T0123,T00529;", "T11,T029,T0123,T00530;", "T11,T029,T0123,T00531;",
                    "T11,T029,T0123,T00532;", "T11,T029,T0123,T00533;", "T11,T029,T0123,T00534;", "T11,T029,T0123,T00535;"}
        };
        for (int i = 0; i < fourthScreenNames.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemText", fourthScreenNames[i]);
            map.put("itemId", fourthScreenIds[i]);
            fourthScreenData.add(map);
        }
    }

    /**
     * Sizes the panel and builds the two slide animations. Both animations share shift, the
     * distance the cover travels.
     */
    public void initAnim() {
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT,
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
        // Puts the placeholder at the top-left corner at full size, the starting spot the cover
        // slides from.
        findViewById(R.id.slideout_placeholder).setLayoutParams(lp);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        final int displayWidth = wm.getDefaultDisplay().getWidth();
        final int sWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
                        .getDisplayMetrics());
        // The cover moves far enough to leave a 60dp strip in view. For example, on a 1080 px wide
        // screen at density 3.0, 60dp is 180 px, so shift is 900 px and the panel is 900 px wide.
        final int shift = displayWidth - sWidth;

            RelativeLayout setting_scrollview = (RelativeLayout)findViewById(R.id.setting_RelativeLayout);
            params_setting_scrollview = setting_scrollview.getLayoutParams();
            params_setting_scrollview.width = shift;
            setting_scrollview.setLayoutParams(params_setting_scrollview);


        // The opening slide moves the cover left by shift, from x 0 to x -shift.
        mStartAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -shift, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);

        // The closing slide moves the cover right by shift. Started from the settled position at
        // -shift, it ends back at x 0.
        mStopAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, shift, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);

        mStartAnimation.setDuration(DURATION_MS);
        // Keeps the cover drawn at its end position until onAnimationEnd moves the real layout
        // there.
        mStartAnimation.setFillAfter(true);
        mStartAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation only moves the drawing, not the touch area. Clearing the
                // animation and placing the cover at -shift through its layout params makes the
                // 60dp strip receive the taps that call close.
                mCover.setAnimation(null);
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.MATCH_PARENT,
                        AbsoluteLayout.LayoutParams.MATCH_PARENT, -shift, 0);
                mCover.setLayoutParams(lp);
                // From now on, taps on the cover and the confirm button may start the closing
                // slide.
                locked = true;
            }
        });

        mStopAnimation.setDuration(DURATION_MS);
        mStopAnimation.setFillAfter(true);
        mStopAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The activity ends only when the closing slide completes. Passing 0, 0 suppresses
                // the window transition, so the snapshot appears to stay in place.
                MoreSettingActivity.this.finish();
                MoreSettingActivity.this.overridePendingTransition(0, 0);
                GlobalVariables.SETTING_FLAG = true;
            }
        });

    }

    /**
     * Called once from onCreate, after initAnim has created mStartAnimation.
     */
    public void open() {
        mCover.startAnimation(mStartAnimation);
    }

    /**
     * Can also be called before opening finishes. In that case the slide starts from the cover's
     * original layout position instead of -shift.
     */
    public void close() {
        mCover.startAnimation(mStopAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always slides the screen shut through close, whether or not opening has finished.
        // Returning true stops the default back handling, so finishing waits for the closing
        // animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	/**
	 * Like the other gesture callbacks below, it returns false and does nothing, so none of them
	 * consumes the event.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}
