/*
 * Shows a slide-out settings panel where the user picks a grade, a subject for that grade and a
 * textbook version from three grids, then opens CoursewareSearchListActivity with the chosen ids.
 * A bitmap captured by the static prepare() from another activity's view is shown as a cover that
 * slides left on open, leaving a strip visible; tapping that strip once it has slid, or pressing
 * back, slides it back and finishes. Choices carry over between visits through GlobalVariables:
 * saved ids and grid indexes are read in onCreate and initView and written back on grid clicks and
 * on confirm. onCreate must run initdata before initView, because the grids are built from its
 * arrays, and initView before initAnim and initOnClickListener, because both use mCover.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.constant.GlobalVariables;

import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ElecCouresMoreActivity extends BaseActivity implements GestureDetector.OnGestureListener{
	protected Intent intent ;
	protected Bundle bundle;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the activity being
	 * destroyed, so an older instance's destroy cannot clear a newer one.
	 */
	public static ElecCouresMoreActivity instance = null;
	private static final int DURATION_MS = 400;
	/**
	 * Shared by all instances: prepare recycles the previous bitmap before replacing it, and
	 * initView shows whatever was last captured, or nothing while it is null.
	 */
	private static Bitmap sCoverBitmap = null;
	/**
	 * "1" when the intent carries no extras, otherwise the "showtype" extra; it is forwarded
	 * unchanged as "functionType".
	 */
	private String showtype;
	ViewGroup.LayoutParams  params_setting_scrollview;
	private VelocityTracker mVelocityTracker;//用于判断甩动手势
	int currentPosition = 0;
	private String[] fourthScreenNames;//年级名
	private String[] fourthScreenIds;//年级编码
	private String[][] fourthScreenSubNames;//各年级的科目名
	private String[][] fourthScreenSubIds;//各年级的科目编码
	private ArrayList<HashMap<String, Object>> fourthScreenData;//年级视图
	private ArrayList<HashMap<String, Object>> fourthScreenSubData;//科目视图
	String[] courseNames;
	String[] teacherNames;//老师名
	String[] schoolNames;
	private String[] versionNames;//版本名
	private String[] versionIds;//版本编码
	private ArrayList<HashMap<String, Object>> versionScreenData;//版本视图
	/**当前屏幕是否已完全划出的标志位  */
	private boolean locked = false;
	private Animation mStartAnimation;
	private Animation mStopAnimation;
	String coursename = "";
	String teachername = "";
	String schoolname = "";
	/**
	 * Grade row used to fill the subject grid when no grade index was saved.
	 */
	private String gradeIndex = "0";
	private RelativeLayout famous_grade;
	private RelativeLayout famous_course;
	private Button setting_confirm;
	private GridView famous_course_gridView;
	private GridView famous_grade_girdView;
	private FamousgradeAdapter famouschildAdapter;
	private FamousteacherAdapter famousteacherAdapter;
	private ImageView mCover;
	private GridView famous_version_gridView;
	private FamousgradeAdapter famousVersionAdapter;
	private String resId = "";
    /**
     * Defaults sent on confirm when nothing was chosen before; onCreate replaces each with its
     * non-blank GlobalVariables value.
     */
    private  String paramGrade = "G10";
    private  String paramCourse = "K01";
    private  String paramVersion = "V01";
	protected void onResume() {  
		super.onResume();  
	}  

	protected void onPause() {  
		super.onPause();   
	}  
	/**
	 * Snapshots the view with the given id at its current size into a new ARGB_8888 bitmap; the
	 * view must already be laid out, because Bitmap.createBitmap rejects a zero width or height.
	 */
	public static void prepare(Activity activity, int id) {
		if (sCoverBitmap != null) {
			sCoverBitmap.recycle();
		}

		sCoverBitmap = Bitmap.createBitmap(activity.findViewById(id).getWidth(), 
				activity.findViewById(id).getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sCoverBitmap);
		activity.findViewById(id).draw(canvas);
	}
	/**
	 * Feeds every touch to the lazily obtained tracker and computes velocity in pixels per second;
	 * returning true marks every event as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {//如果mVelocityTracker对象未被创建
			mVelocityTracker = VelocityTracker.obtain();//获取VelocityTracker类实例
		}
		mVelocityTracker.addMovement(event);//将当前触屏的对象添加到VelocityTracker实例中
		mVelocityTracker.computeCurrentVelocity(1000);//设置计算速度时候的单位，这里是1s移动了多少个像素
		return true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState)  
	{  
		super.onCreate(savedInstanceState);  
		this.setContentView(R.layout.yxt_main_tab_sync_settings);
		instance = this;
		// False while this panel is open; it is set back to true in onDestroy and when the closing
		// animation ends.
		GlobalVariables.SETTING_FLAG = false;
		intent = getIntent();
		bundle = intent.getExtras();//得到传过来的bundle
		if ((bundle == null)||bundle.equals("")) {
			showtype = "1";
		} else {
			showtype = bundle.getString("showtype");
		}
		// Selections saved by an earlier visit override the default ids before any view is built.
		if (StringUtil.isNotBlank(GlobalVariables.GRADE_SELECT_ID)) {
			paramGrade = GlobalVariables.GRADE_SELECT_ID;
		}	
		if (StringUtil.isNotBlank(GlobalVariables.COURSE_SELECT_ID)) {
			paramCourse = GlobalVariables.COURSE_SELECT_ID;
		}		
		if (StringUtil.isNotBlank(GlobalVariables.VERSION_SELECT_ID)) {
			paramVersion = GlobalVariables.VERSION_SELECT_ID;
		}		
		// initdata fills the arrays that initView reads, and initView assigns the mCover that
		// initAnim, initOnClickListener and open use.
		initdata();
		initView();
		initAnim();
		initOnClickListener();	
		open();
	}
	private void initOnClickListener() {
		//完全划出后点击遮罩则收起
		mCover.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (locked) {
					close();
				}
				return false;
			}
		});
		// Sends the current ids and showtype to the search screen and saves the ids globally so
		// the next visit starts from them; finish() runs straight away, so a closing slide started
		// here is not awaited.
		setting_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ElecCouresMoreActivity.this, CoursewareSearchListActivity.class);
			    Bundle bundle = new Bundle();
			    bundle.putString("gradeId", paramGrade);
			    bundle.putString("courseId", paramCourse);
			    bundle.putString("versionId", paramVersion);
			    bundle.putString("functionType", showtype);

				GlobalVariables.GRADE_SELECT_ID = paramGrade;
				GlobalVariables.COURSE_SELECT_ID = paramCourse;
				GlobalVariables.VERSION_SELECT_ID = paramVersion;
			    
			    intent.putExtras(bundle);
				
				if (locked) {
					close();
				}
				startActivity(intent);
				finish();
			}
		});
		
	}
	/**
	 * Clears SETTING_FLAG and releases the tracker so a later obtain starts fresh.
	 */
	protected void onDestroy() {
		super.onDestroy();
		GlobalVariables.SETTING_FLAG = true;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		if (instance == this) {
			instance = null;
		}
	}
	private void initView() {
		// famous_course_gridView shows the grades, famous_grade_girdView the subjects of the
		// selected grade, and famous_version_gridView the versions.
		mCover = (ImageView) this.findViewById(R.id.slidedout_cover);
		
		//第一个框
		famous_grade= (RelativeLayout) findViewById(R.id.famous_grade);
		//第二个框
		famous_course= (RelativeLayout) findViewById(R.id.famous_course);
		famous_grade.setVisibility(View.VISIBLE);
		famous_course.setVisibility(View.VISIBLE);
		setting_confirm = (Button) findViewById(R.id.setting_confirm);
		//第一个框
		famous_course_gridView = (GridView) findViewById(R.id.famous_course_gridView);
        //第二个框
		famous_grade_girdView = (GridView) findViewById(R.id.famous_grade_girdView);
		//第三个框
		famous_version_gridView = (GridView) findViewById(R.id.famous_version_gridView);
		famouschildAdapter = new FamousgradeAdapter(ElecCouresMoreActivity.this, this.fourthScreenData);
		//获取第一个灰色框内容//年级
		if (StringUtil.isNotBlank(GlobalVariables.GRADE_INDEX)) {
			/*获取到年级的index 用于下一个划出元素年级的填充,该Index为上次跳转页面的点击的Index*/
			famouschildAdapter.setSelectIndex(Integer.parseInt(GlobalVariables.GRADE_INDEX));
			/*重新对第二个框赋值*/
			this.fourthScreenSubData= new ArrayList<HashMap<String, Object>>();
			/*按上次选择的年级填充第二个框的科目*/
			for(int ii=0;ii<fourthScreenSubNames[Integer.parseInt(GlobalVariables.GRADE_INDEX)].length;ii++){
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("itemText",  fourthScreenSubNames[Integer.parseInt(GlobalVariables.GRADE_INDEX)][ii]);
				map1.put("itemId",  fourthScreenSubIds[Integer.parseInt(GlobalVariables.GRADE_INDEX)][ii]);
				this.fourthScreenSubData.add(map1);
			}			
		} else {
			// Without a saved grade the subjects of row gradeIndex are appended to the empty list
			// created in initdata.
			for(int i=0;i<fourthScreenSubNames[Integer.parseInt(gradeIndex)].length;i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemText",  fourthScreenSubNames[Integer.parseInt(gradeIndex)][i]);
				map.put("itemId",  fourthScreenSubIds[Integer.parseInt(gradeIndex)][i]);
				this.fourthScreenSubData.add(map);
			}
		}		
		famous_course_gridView.setAdapter(famouschildAdapter);
		// Each grid gets a fixed height from its item count so it fits the panel instead of
		// scrolling.
		setGridViewHeight(famous_course_gridView);
		//获取第二个灰色框内容//科目
		famousteacherAdapter = new FamousteacherAdapter(ElecCouresMoreActivity.this, fourthScreenSubData);
		// COURSE_INDEX refers to positions in the subject list of the saved grade, since both are
		// written by the same clicks.
		if (StringUtil.isNotBlank(GlobalVariables.COURSE_INDEX)) {
			/*获取到科目的index,该Index为上次跳转页面的点击的Index*/
			famousteacherAdapter.setSelectIndex(Integer.parseInt(GlobalVariables.COURSE_INDEX));
		}			
		famous_grade_girdView.setAdapter(famousteacherAdapter);
		setGridViewHeight(famous_grade_girdView);
		famousVersionAdapter = new FamousgradeAdapter(ElecCouresMoreActivity.this, versionScreenData);
		if (StringUtil.isNotBlank(GlobalVariables.VERSION_INDEX)) {
			/*获取到版本的index,该Index为上次跳转页面的点击的Index*/
			famousVersionAdapter.setSelectIndex(Integer.parseInt(GlobalVariables.VERSION_INDEX));
		}		
		famous_version_gridView.setAdapter(famousVersionAdapter);
		setGridViewHeight(famous_version_gridView);
		
		// Picking a grade rebuilds the subject list for that row and resets the subject to the
		// first entry; e.g. position 2 gives paramGrade "G12", six subjects, paramCourse "K01" and
		// COURSE_INDEX "0".
		famous_course_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				famouschildAdapter.setSelectIndex(arg2);
				famouschildAdapter.notifyDataSetChanged();
				//更新年级选择值
				paramGrade=fourthScreenIds[arg2];
				GlobalVariables.GRADE_INDEX = arg2+"";
				/* 
				 * 第一个框被点击时，按所选年级刷新第二个框的科目，并默认选中第一个科目
				 */
				fourthScreenSubData= new ArrayList<HashMap<String, Object>>();
				for(int ii=0;ii<fourthScreenSubNames[arg2].length;ii++){
					HashMap<String, Object> map1 = new HashMap<String, Object>();
					map1.put("itemText",  fourthScreenSubNames[arg2][ii]);
					map1.put("itemId",  fourthScreenSubIds[arg2][ii]);
					fourthScreenSubData.add(map1);
				}
				// Every subject row starts with "K01", so the reset always has an entry to pick.
				paramCourse=fourthScreenSubIds[arg2][0];
				GlobalVariables.COURSE_INDEX = "0";
				GlobalVariables.GRADE_SELECT_ID = paramGrade;
				GlobalVariables.COURSE_SELECT_ID = paramCourse;
				famousteacherAdapter.changeData(fourthScreenSubData);
				// The subject count changes with the grade, so the second grid's height is
				// recalculated after swapping its data.
				setGridViewHeight(famous_grade_girdView);
			}
		});
		// The chosen subject id comes from the adapter's item map, so it follows whichever list
		// changeData installed last.
		famous_grade_girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				famousteacherAdapter.setSelectIndex(arg2);
				famousteacherAdapter.notifyDataSetChanged();
				
				HashMap<String, Object> valueMap = (HashMap<String, Object>) famousteacherAdapter.getItem(arg2);
				paramCourse = valueMap.get("itemId")+"";
				GlobalVariables.COURSE_INDEX = arg2 +"";
			}
		});
		// Stores only the position globally; the version id reaches GlobalVariables on confirm.
		famous_version_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				famousVersionAdapter.setSelectIndex(arg2);
				famousVersionAdapter.notifyDataSetChanged();
				
				HashMap<String, Object> valueMap = (HashMap<String, Object>) famousVersionAdapter.getItem(arg2);
				paramVersion = valueMap.get("itemId")+"";
				GlobalVariables.VERSION_INDEX = arg2 +"";
			}
		});
		// Draws the snapshot from prepare onto the cover that slides aside.
		mCover.setImageBitmap(sCoverBitmap);
	}
	
	/**
	 * Names and ids are parallel arrays: position i of fourthScreenNames matches
	 * fourthScreenIds[i], and likewise for versions.
	 */
	private void initdata() {
		this.fourthScreenData = new ArrayList<HashMap<String, Object>>();
		this.versionScreenData = new ArrayList<HashMap<String, Object>>();
		this.fourthScreenNames = new String[]{"七年级", "八年级", "九年级", "高一", "高二", "高三"};
		this.fourthScreenIds = new String[] {"G10","G11","G12","G13","G14","G15"}; 
		this.versionNames = new String[]{"人教版","鲁教版", "北师大版","人教版(新课标)","翼教版","西南师大版","苏教版",};
		this.versionIds = new String[]{"V01","V15","V02","V16","V04","V18","V05"};
		this.fourthScreenSubData = new ArrayList<HashMap<String, Object>>();
		// Row i lists the subjects of grade i and must stay the same length as row i of
		// fourthScreenSubIds.
		this.fourthScreenSubNames = new String[][]{
				{"语文", "数学","英语","生物","政治","历史","地理"},       
				{"语文", "数学","英语","物理","生物","历史","地理"},
				{"语文", "数学","英语","物理","化学","历史"},
				{"语文", "数学","英语","物理","化学","生物","政治","历史","地理"}, 
				{"语文", "数学","英语","物理","化学","生物","政治","历史","地理"},
				{"语文", "数学","英语","物理","化学","生物","政治","历史","地理"}
				};
				
				this.fourthScreenSubIds = new String[][]{ 
				        {"K01", "K02","K03","K06","K07","K08","K09"},
						{"K01", "K02","K03","K04","K06","K08","K09"},
						{"K01", "K02","K03","K04","K05","K08"},
						{"K01", "K02","K03","K04","K05","K06","K07","K08","K09"}, 
						{"K01", "K02","K03","K04","K05","K06","K07","K08","K09"},
						{"K01", "K02","K03","K04","K05","K06","K07","K08","K09"}
				};
		// Each grid item is a map with "itemText" for the label and "itemId" for the code the
		// click listeners read.
		for(int i=0;i<this.fourthScreenNames.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemText",  this.fourthScreenNames[i]);
			map.put("itemId",  this.fourthScreenIds[i]);
			this.fourthScreenData.add(map);
		}
		for(int i=0;i<this.versionNames.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemText",  this.versionNames[i]);
			map.put("itemId",  this.versionIds[i]);
			this.versionScreenData.add(map);
		}
	}	
	/**
	 * Gives the list one 46dp row plus one divider per item; with no adapter it leaves the height
	 * unchanged.
	 */
	public void setListViewHeight(ListView listView) {  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter != null)  
        {  
            int totalHeight = 0;  
            for (int i = 0; i < listAdapter.getCount(); i++)   
            {  
                totalHeight += Dp2Px(this,46) + listView.getDividerHeight();  
            }          
            ViewGroup.LayoutParams params = listView.getLayoutParams();  
            params.height = totalHeight ;  
            listView.setLayoutParams(params);  
        }  else{
			return;
		}
    }
	/**
	 * Adds 23dp per item, not per row; e.g. 9 subjects at density 2 give 9 × 46 = 414px.
	 */
	public void setGridViewHeight(GridView girdView) {  
        ListAdapter listAdapter = girdView.getAdapter();   
        if (listAdapter != null)  
        {  
            int totalHeight = 0;  
            for (int i = 0; i < listAdapter.getCount(); i++)   
            {  
                totalHeight += Dp2Px(this,23) ;  
            }          
            ViewGroup.LayoutParams params = girdView.getLayoutParams();  
            params.height = totalHeight ;  
            girdView.setLayoutParams(params);  
        }  else{
			return;
		}
    }
	/** 
     * Dp 转成 Px 
     */  
    public  int Dp2Px(Context context, float dp) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dp * scale + 0.5f);  
    } 
	/**
	 * The slide distance is the screen width minus 60dp, and the panel gets exactly that width;
	 * e.g. a 1080px screen at density 3 gives 1080 − 180 = 900px.
	 */
	public void initAnim() {
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(-1, -1, 0, 0);
		// The placeholder fills the screen at the origin so the cover starts over the whole
		// display.
		this.findViewById(R.id.slideout_placeholder).setLayoutParams(lp);
		//慢慢显示的view的大小
		int displayWidth = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int fWidth = 60;//固定宽度
		int sWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,fWidth, getResources().getDisplayMetrics());
		final int  shift = displayWidth - sWidth; 
		RelativeLayout setting_scrollview = (RelativeLayout) this.findViewById(R.id.setting_RelativeLayout);
		params_setting_scrollview = setting_scrollview.getLayoutParams();
		
		params_setting_scrollview.width = shift;
		setting_scrollview.setLayoutParams(params_setting_scrollview);
		// Moves the cover left by shift, leaving a 60dp strip of it visible beside the panel.
		mStartAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -shift, 
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		mStopAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, shift, 
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);;
		mStartAnimation.setDuration(DURATION_MS);
		mStartAnimation.setFillAfter(true);
		mStartAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			// The animation only moves the drawing, so the layout is moved to −shift as well;
			// touches then land on the strip where it appears, and locked opens the way to
			// closing.
			public void onAnimationEnd(Animation animation) {
				mCover.setAnimation(null);
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(-1, -1, -shift, 0);
				mCover.setLayoutParams(lp);
				locked = true;
			}
		});
		mStopAnimation.setDuration(DURATION_MS);
		mStopAnimation.setFillAfter(true);
		mStopAnimation .setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}

			public void onAnimationRepeat(Animation animation) {}
			// Finishing with no transition lets the slide back be the only visible exit.
			public void onAnimationEnd(Animation animation) {
				finish();
				overridePendingTransition(0, 0);
				GlobalVariables.SETTING_FLAG = true;
			}
		});
	}
	/**
	 * Runs once from onCreate; closing is allowed only after it ends.
	 */
	public void open() {
		//开始动画
		mCover.startAnimation(mStartAnimation);
	}

	/**
	 * 收缩动画
	 */
	public void close() {
		// Finishing is left to the end of this animation, not done here.
		mCover.startAnimation(mStopAnimation);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back slides the cover back first; the activity finishes when that animation ends.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			close();
		
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The gesture callbacks do nothing and report each gesture as unhandled.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	public void onLongPress(MotionEvent e) {
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
