/*
 * Shows a paged list of courseware files and loads each page on a background thread. onCreate
 * reads the grade, course and version filters from the SYNC_CONDITION_INDEX preferences, builds
 * the right-side sliding filter menu and the bottom tab bar, then starts a MyTask for page 1.
 * MyTask posts a JSON request, turns the returned array into row maps and sends the handler a
 * message whose what is FIRST, SECOND, EMPTY or ERROR; the handler updates attachList and the list
 * on the main thread. The scroll listener derives the next page number from the row count and
 * starts a SECOND task at the list bottom when loadfinish allows it, so nextpage and loadfinish
 * are the state these three paths share.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.bribetor.renrentong.R;
import com.bribetor.renrentong.client.DoucumentResHttpCliet;
import com.bribetor.renrentong.util.MyLittleTools;
import com.bribetor.renrentong.util.V2SharedPreferences;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElecCoursewareActivity extends FragmentActivity implements
		View.OnClickListener {
	Context context;
	/**
	 * Static and shared across instances; initSlidingMenu replaces it, and onDestroy clears it
	 * only while its context is this activity, so a newer instance's menu is kept.
	 */
	public static SlidingMenu menu;
	private Button backhome;
	private FilterDrawerElecFragment filterDrawerFragment;
	/**
	 * Rows bound to the adapter, each with the keys Title, ResUrl, FileName, Size, HitCount,
	 * DownCount, ExtensionName and ResourceId as filled in MyTask.run; pages are appended, so rows
	 * stay in page order.
	 */
	private ArrayList<HashMap<String, String>> attachList;
	private ListView elec_list;
	private SyncDocListAdapter adapter;
	private MyLittleTools myLittleTools;
	private static final int FIRST = 100;// 第一次加载 
	private static final int SECOND = 200;// 继续加载
	private static final int ERROR = 300;// 异常,失败
	private static final int EMPTY = 400;// 无更多数据
	private ProgressBar pbLoading;// 加载数据进度条
	private int pageSize = 10;// 每页总数
	/**
	 * 1-based page number sent as Page_num; MyTask copies it when constructed, so onScroll sets it
	 * before creating the SECOND task.
	 */
	private int nextpage = 1;// 下一页
    /**
     * True means a next-page request may start. The scroll listener clears it before starting a
     * SECOND task, so one scroll burst starts only one request. The ERROR result sets it again;
     * the EMPTY result leaves it cleared.
     */
    private boolean loadfinish = true;// 是否可以加载下一页
	/**
	 * Filters sent with every request; onCreate overwrites them from preferences, falling back to
	 * G10, an empty course and V01 when a key is absent.
	 */
	private String gradeId="";
	private String courseId="";
	private String versionId="";
	private TextView txtDzkj;//--底部导航栏-数字课件
	private TextView txtSpkt;//--底部导航栏-视频课堂
	private TextView txtXtjx;//--底部导航栏-学霸讲坛
	private ImageButton top_btn_sx;//-顶部筛选按钮
	private ImageButton top_btn_download;//-顶部下载管理按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_elec_courseware);
		context = this;
		// Only warns; loading still starts, and a failed request ends in the ERROR message.
		if (!NetWorkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "亲，网络未连接,请稍后再试哦~", Toast.LENGTH_SHORT).show();
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.myLittleTools = new MyLittleTools();
		attachList= new ArrayList<HashMap<String, String>>();//初始化列表集合
		pbLoading= (ProgressBar) findViewById(R.id.pbLoading);
		// Stays visible until the handler receives its first message, whatever its kind.
		pbLoading.setVisibility(View.VISIBLE);    
		elec_list=(ListView)findViewById(R.id.elec_list);
		elec_list.setOnScrollListener(new ElecCoursewareScrollListener());//设置分页
		// An exception stops the remaining reads, so fields not yet read keep their initial
		// values.
		try{
			gradeId = V2SharedPreferences.getShp(this,
					"SYNC_CONDITION_INDEX").getString("gradeId_elec",
					"G10");
			courseId = V2SharedPreferences.getShp(this,
					"SYNC_CONDITION_INDEX").getString("courseId_elec",
					"");
			versionId = V2SharedPreferences.getShp(this,
					"SYNC_CONDITION_INDEX").getString("versionId_elec",
					"V01");
		}catch(Exception e){e.printStackTrace();}
		top_btn_download = (ImageButton) findViewById(R.id.top_btn_download);
		top_btn_download.setOnClickListener(new TopDownloadOnClickListener());
		top_btn_sx = (ImageButton) findViewById(R.id.top_btn_sx);
		top_btn_sx.setOnClickListener(new TopBtnSxOnClickListener());
		//初始化菜单滑动
		initSlidingMenu();
		//初始化底部导航栏
		initBottomTabBar();
		backhome = (Button) findViewById(R.id.backhome);
		backhome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The HTTP call blocks, so it runs on its own thread; its result returns through handler,
		// which is created when the activity object is built and so already exists here.
		new Thread(new MyTask(FIRST)).start();//加载数据
	}
	
	/**
	 * 初始化菜单滑动
	 */
	private void initSlidingMenu() {
		// Any exception is swallowed, so the screen still opens even if the menu or its fragment
		// could not be set up.
		try {
			DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        if (menu!=null) {
				menu.destroyDrawingCache();
			}
	        menu = new SlidingMenu(context);
	        menu.setMode(SlidingMenu.RIGHT);
	        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	        menu.setShadowWidthRes(R.dimen.shadow_width);
	        menu.setShadowDrawable(R.drawable.shadowright);
	        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	        // The menu panel takes two thirds of the screen width, with integer division first:
	        // 1080 pixels gives 1080/3*2 = 720.
	        menu.setBehindWidth(dm.widthPixels/3*2);
	        menu.setFadeDegree(0.35f);
	        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	        menu.setMenu(R.layout.yxt_layout_slidingmenu);
			// Runs after the menu layout is set, so the fragment transaction follows the menu
			// setup.
			showFilterDrawerFragment();
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * 显示筛选条件
	 */
	private void showFilterDrawerFragment() {
		// The fragment instance is created once and reused by later calls.
		if (filterDrawerFragment == null) {
			filterDrawerFragment = new FilterDrawerElecFragment();
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		/**
		 * 使用replace方法
		 */
		transaction.replace(R.id.menu_frame, filterDrawerFragment);

		// onBackPressed never calls super, so the Back key does not pop this entry.
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	
	
	/**
	 * 初始化底部导航栏
	 */
	private void initBottomTabBar() {
		txtSpkt = (TextView) findViewById(R.id.txt_spkt);
		txtDzkj = (TextView) findViewById(R.id.txt_dzkj);
		txtXtjx = (TextView) findViewById(R.id.txt_xtjx);
		txtDzkj.setBackgroundResource(R.drawable.tab_dzkj_click);
		txtSpkt.setOnClickListener(new ElecCoursewareActivity.BottomTabOnClickListener());
		txtDzkj.setOnClickListener(new ElecCoursewareActivity.BottomTabOnClickListener());
		txtXtjx.setOnClickListener(new ElecCoursewareActivity.BottomTabOnClickListener());
	}

	/**
	 * 根据位置显示底部导航栏
	 */
	private void bottomTabSelect(int position) {
		// 视频课堂
		if (position == R.id.txt_spkt) {
			txtSpkt.setBackgroundResource(R.drawable.tab_spkt_click);
			txtDzkj.setBackgroundResource(R.drawable.tab_dzkj);
			txtXtjx.setBackgroundResource(R.drawable.tab_xtjx);
			// Leaving for another tab finishes this activity, so Back from the new screen does not
			// come back here.
			Intent intent = new Intent(this,VideoCenter.class);
			startActivity(intent);
			finish();
		// 数字课件
		} else if (position == R.id.txt_dzkj) {
			// This is the current screen's tab, so it is only restyled.
			txtSpkt.setBackgroundResource(R.drawable.tab_spkt);
			txtDzkj.setBackgroundResource(R.drawable.tab_dzkj_click);
			txtXtjx.setBackgroundResource(R.drawable.tab_xtjx);
		// 学霸讲坛
		} else if (position == R.id.txt_xtjx) {
			txtSpkt.setBackgroundResource(R.drawable.tab_spkt);
			txtDzkj.setBackgroundResource(R.drawable.tab_dzkj);
			txtXtjx.setBackgroundResource(R.drawable.tab_xtjx_click);
			Intent intent = new Intent(this,XtjxActivity.class);
			startActivity(intent);
			finish();
		}
	}


	/**
	 * Built on the main thread, so handleMessage runs there and is the only place, apart from
	 * onCreate, that changes attachList, the adapter and the list view.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				// Every result, including errors, hides the loading bar.
				pbLoading.setVisibility(View.GONE);
				Map<String, ArrayList<HashMap<String, String>>> temp = null;
				switch (msg.what) {
				// Creates the adapter over attachList; MyTask sends FIRST only with a map holding
				// a dataList of at least one row, since an empty array produces EMPTY instead.
				case FIRST:
					temp = (Map<String, ArrayList<HashMap<String, String>>>) msg.obj;
					if(temp!=null&&temp.size()>0){
							attachList.addAll(temp.get("dataList"));
							adapter =new SyncDocListAdapter(ElecCoursewareActivity.this, attachList);//绑定数据
							elec_list.setAdapter(adapter);
							if(temp.size()<pageSize){
							 loadfinish = true;
							}
					}else{
						attachList= new ArrayList<HashMap<String, String>>();//初始化列表集合
						adapter=null;
						elec_list.setAdapter(adapter);
						Toast.makeText(ElecCoursewareActivity.this, "亲~没有检索出相关课件资源！",
								Toast.LENGTH_LONG).show();
						loadfinish = false;
					}
				break;
				case SECOND:
					temp = (Map<String, ArrayList<HashMap<String, String>>>) msg.obj;
					// A SECOND result is dropped until a FIRST result has created the adapter.
					if(adapter!=null){
						if(temp!=null&&temp.size()>0){
								// The list grows in place and the adapter is told to redraw,
								// without creating a new adapter.
								attachList.addAll(temp.get("dataList"));
								adapter.notifyDataSetChanged();
						if(temp.size()<pageSize){
								 loadfinish = true;
								}
							}else{
							  loadfinish = false;
						}
					}
				break;
				// The server returned an empty array; loadfinish stays false, so further scrolling
				// starts no request. On the first page this leaves the adapter null.
				case EMPTY:
					loadfinish = false;
					Toast.makeText(ElecCoursewareActivity.this, "亲~已加载所有课件资源！",
							Toast.LENGTH_LONG).show();
					break;
				// Sent for an empty response or any exception in run; loadfinish is set again, so
				// the next scroll to the bottom retries the same page.
				case ERROR:
					loadfinish = true;
					// A duration of 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(context, "亲~您的网络出现异常，请退出重试！",0).show();
					break;
				}
			} catch (Exception e) {
				
			}
		}
	};

	/**
	 * 描述：加载数据的线程
	 */
	class MyTask implements Runnable {
		JSONObject cipherTextObj;
		private int biz;

		/**
		 * Runs on the creating thread, so the request captures nextpage and the filters as they
		 * are at that moment; run later sends this snapshot.
		 */
		public MyTask(int biz) {
			try {
				this.biz = biz;
				cipherTextObj = new JSONObject();
				cipherTextObj.put("StreamingNo", myLittleTools.getCharAndNumr(32));
				cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
				cipherTextObj.put("GradeId", gradeId);
				cipherTextObj.put("CoursesId", courseId);
				cipherTextObj.put("VersionId", versionId);
				cipherTextObj.put("ResourceSpeciesId", "T01,T002;");
				cipherTextObj.put("IsCount_size", "1");
				// The fixed page size of 10 matches the divisor of 10 used in onScroll to work out
				// the page count.
				cipherTextObj.put("Limit", "10");
				cipherTextObj.put("Page_num", nextpage+"");
				cipherTextObj.put("Res_channel", "3");
				cipherTextObj.put("ExtensionName", "PPT");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Runs on a worker thread and never touches views; every outcome is reported to handler as
		 * exactly one message.
		 */
		public void run() {
			String jsonString = "";
			ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
			try {
				jsonString = DoucumentResHttpCliet.getPostMethod("/ecp/resources_share", cipherTextObj.toString(), "utf-8");
				// A null response throws here, and the catch reports it as ERROR.
				if (jsonString .equals("")) {
					handler.sendMessage(handler.obtainMessage(ERROR));
				} else {
					// The body must be a top-level JSON array; anything else throws a
					// JSONException and is reported as ERROR.
					JSONArray arr = new JSONArray(jsonString );
					if (arr.length() > 0) {
						for(int i=0;i<arr.length();i++){
							HashMap<String, String> hm=new HashMap<String, String>();
							JSONObject j = arr.getJSONObject(i);
							// getString throws on any missing key, so one bad item turns the whole
							// page into ERROR and discards the rows already parsed.
							hm.put("Title", j.getString("ResourceName"));
							hm.put("ResUrl",j.getString("ResourceUrl"));
							// For example, ResourceName Unit1 with ExtensionName PPT gives
							// Unit1.PPT.
							hm.put("FileName", (j.getString("ResourceName")+"."+j.getString("ExtensionName")));
							// org.json's getString returns the text null for a JSON null, which is
							// stored as an empty Size.
							if(j.getString("ResourceSize").equals("null")){
							hm.put("Size","");
							}else{
							hm.put("Size",j.getString("ResourceSize"));	
							}
							hm.put("HitCount", j.getString("Browse_count"));
							hm.put("DownCount", j.getString("Download_count"));
							hm.put("ExtensionName", j.getString("ExtensionName"));
							hm.put("ResourceId", j.getString("ResourceId"));
							dataList.add(hm);
						}
						Map<String, ArrayList<HashMap<String, String>>> dateMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
						dateMap.put("dataList", dataList);
						// biz is used as the message what, so the handler can tell a first load
						// from a next-page load.
						handler.sendMessage(handler.obtainMessage(biz, dateMap));
					} else {
						handler.sendMessage(handler.obtainMessage(EMPTY));
					}
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(ERROR));
			}
		}
	}
	/**
	 * 监听类
	 *
	 */
	public final class ElecCoursewareScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			final int lastItemPosition = firstVisibleItem;
			try {
				// Page count is totalItemCount divided by 10, rounded up: 10 rows give 1 and
				// nextpage 2, 15 rows give 2 and nextpage 3, 0 rows give 0 and nextpage 1.
				int currentpage = (totalItemCount%10==0?totalItemCount/10:(totalItemCount/10+1));
					nextpage = currentpage+1;
					// The bottom is reached when the visible rows end at the last row, e.g. 20
					// rows with first visible 14 and 6 visible.
					if ((totalItemCount) == (lastItemPosition + visibleItemCount)
							&& loadfinish == true) {
						// With no rows nextpage is 1, so scrolling never loads page 1; only
						// onCreate does.
						if (nextpage > 1) {
							if (pbLoading != null) {
								pbLoading.setVisibility(View.VISIBLE);
							}
							// Cleared before the thread starts, so further onScroll calls during
							// the same scroll start no second request.
							loadfinish = false;// 防止重复加载
							new Thread(new MyTask(SECOND)).start();// 线程开始执行
						}
					} else {
						// Also runs while a request is pending but the list is not at its bottom,
						// which hides the loading bar early.
						pbLoading.setVisibility(View.GONE);
					}
			} catch (Exception e) {
				// An exception here re-enables loading so a later scroll can try again.
				loadfinish = true;
				e.printStackTrace();
			}
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows when returning from another screen; adapter stays null until a FIRST result
		// with rows arrives.
		if(adapter!=null){
		adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		if (menu != null && menu.getContext() == this) {
			menu = null;
		}
		super.onDestroy();
	}

	/**
	 * 顶部下载点击事件监听
	 */
	class TopDownloadOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ElecCoursewareActivity.this, CoursewareDownloadActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 顶部筛选点击事件监听
	 */
	class TopBtnSxOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Opens the filter menu if closed, closes it if open.
			menu.toggle();
		}
	}
	
	@Override
	public void onClick(View v) {


	}
	// 底部导航点击处理
	protected class BottomTabOnClickListener implements View.OnClickListener {

		/**
		 * Passes the clicked view's id to bottomTabSelect; ids other than the three tabs are
		 * ignored.
		 */
		@Override
		public void onClick(View v) {
			// 视频课堂
			if (v.getId() == R.id.txt_spkt) {
				bottomTabSelect(R.id.txt_spkt);
				// 数字课件
			} else if (v.getId() == R.id.txt_dzkj) {
				bottomTabSelect(R.id.txt_dzkj);
				// 学霸讲坛
			} else if (v.getId() == R.id.txt_xtjx) {
				bottomTabSelect(R.id.txt_xtjx);
			}
		}
	}
	@Override
	public void onBackPressed() {
		// An open filter menu is closed first; otherwise the activity finishes instead of calling
		// super.
		if(menu!=null&&menu.isMenuShowing()){
			menu.showContent();
		}else{
			finish();
		}
	}

}
