/*
 * Shows a paged list of exercise documents. onCreate restores the grade, course and version
 * filters from shared preferences, builds the filter drawer, action bar, list and bottom tabs,
 * then starts MyTask(FIRST) on a background thread if the network is up. MyTask posts a JSON
 * query, maps each result to a HashMap of display fields and hands the batch to handler, which
 * appends it to xtjxDataList on the main thread. The scroll listener derives the next page number
 * from the item count, and loadfinish acts as a gate so that one page request is in flight at a
 * time. The static drawer menu is shared across instances and cleared in onDestroy only by the
 * instance that owns it.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.client.DoucumentResHttpCliet;
import com.bribetor.renrentong.util.MyLittleTools;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.bribetor.renrentong.util.V2SharedPreferences;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 ******************************************************************************* 
 * @Title: XtjxActivity.java 
 * @Package com.bribetor.renrentong.activity.syncCourse 
 * @Description:习题精选activity
 *******************************************************************************
 */
public class XtjxActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Both fields hold this activity; they are set in onCreate and used where a Context or an
	 * Activity is expected.
	 */
	protected Activity activity;
	protected Context context;
	private ListView listView;
	private TextView txtTitle, txtSpkt, txtDzkj, txtXtjx; // 习题精选
	private ArrayList<HashMap<String, String>> xtjxDataList;
	private SyncDocListAdapter xtjxAdapter;
	/**
	 * While true, reaching the bottom of the list may start another page request. It is cleared
	 * before a request starts and set by handler according to the result.
	 */
	private boolean loadfinish = true;
	/**
	 * Page number sent as Page_num. It starts at 1 for the first load and is recomputed by the
	 * scroll listener.
	 */
	private int nextpage = 1;
	/**
	 * Must match the "Limit" value that MyTask hard-codes as "10", because the page arithmetic and
	 * the "full page" test both rely on it.
	 */
	private int pageSize = 10;
	private ProgressBar pbLoading;
	/**
	 * These four codes are used as Message.what values between MyTask and handler.
	 */
	private static final int FIRST = 100;// 初始化每页数据
	private static final int SECOND = 200;// 加载下一页数据
	private static final int ERROR = 300;// 错误
	private static final int EMPTY = 400;// 无数据
	/**
	 * These defaults are replaced in onCreate by the saved values, or by the getString fallbacks
	 * when no saved value exists.
	 */
	private String gradeId = "";// 年级id
	private String courseId = "";// 课程id
	private String versionId = "";// 教材版本id
	private Button btnBack;
	private ImageButton ibtnDownload, ibtnSelect;
	private MyLittleTools myLittleTools;//工具类
	
	/***菜单抽屉面板***/
	public static SlidingMenu menu;
	/**
	 * Created once and reused each time showFilterDrawerFragment runs.
	 */
	private FilterDrawerFragment filterDrawerFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_activity_xtjx);
		activity = this;
		context = this;
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		myLittleTools = new MyLittleTools();
		// If reading preferences throws, the fields keep their empty initial values, and those
		// empty values are sent as the filters.
		try {
			gradeId = V2SharedPreferences.getShp(this, "SYNC_CONDITION_INDEX")
					.getString("gradeId_xtjx", "G10");
			courseId = V2SharedPreferences.getShp(this, "SYNC_CONDITION_INDEX")
					.getString("courseId_xtjx", "");
			versionId = V2SharedPreferences.getShp(this, "SYNC_CONDITION_INDEX")
					.getString("versionId_xtjx", "V01");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initSlidingMenu();
		initActionBar();
		initListView();
		initBottomTabBar();
		// Without a connection nothing loads, and scrolling does not retry. With 0 items, onScroll
		// computes nextpage 1, which fails the nextpage > 1 test.
		if (NetWorkUtil.isNetworkConnected(context)) {
			new Thread(new MyTask(FIRST)).start();
		} else {
			Toast.makeText(context,"您的网络未连接，请检查网络后重试",Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 初始化抽屉面板
	 */
	private void initSlidingMenu(){
		// Any exception while building the drawer is swallowed, so the activity still opens; the
		// filter button then relies on menu being non-null.
		try{
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Drops the previous instance's drawing cache before the shared static reference is
			// replaced.
			if(menu!=null){
				menu.destroyDrawingCache();
			}
			menu = new SlidingMenu(context);
			menu.setMode(SlidingMenu.RIGHT);
			/***仅边缘支持手势***/
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			menu.setShadowWidthRes(R.dimen.shadow_width);
			menu.setShadowDrawable(R.drawable.shadowright);
			menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			// Integer arithmetic makes the drawer two thirds of the screen width, rounded down.
			// For example, 1000 px gives 1000/3 = 333, and 333*2 = 666.
			menu.setBehindWidth(dm.widthPixels/3*2);
			menu.setFadeDegree(0.35f);
			menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
			menu.setMenu(R.layout.yxt_layout_slidingmenu);
			showFilterDrawerFragment();
		}catch (Exception e) {
		}
	}
	
	/**
	 * 显示过滤面板
	 */
	private void showFilterDrawerFragment(){
		if(filterDrawerFragment==null){
			filterDrawerFragment = new FilterDrawerFragment();
		}
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.menu_frame, filterDrawerFragment);
		// The transaction is put on the back stack, but onBackPressed below does not call super,
		// so the back key does not pop it.
		transaction.addToBackStack(null);
		transaction.commit();
		
	}
	

	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {
		txtTitle = (TextView) findViewById(R.id.v2title);
		btnBack = (Button) findViewById(R.id.backhome);
		ibtnDownload = (ImageButton) findViewById(R.id.top_btn_download);
		ibtnSelect = (ImageButton) findViewById(R.id.top_btn_sx);
		ibtnDownload.setOnClickListener(this);
		ibtnSelect.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		txtTitle.setText("习题精选");
	}

	/**
	 * 初始化习题精选数据listview
	 * 
	 * @return void
	 */
	private void initListView() {
		xtjxDataList = new ArrayList<HashMap<String, String>>();
		listView = (ListView) findViewById(R.id.lv_xtjx);
		xtjxAdapter = new SyncDocListAdapter(context, xtjxDataList);
		listView.setAdapter(xtjxAdapter);
		listView.setOnScrollListener(new ElecCoursewareScrollListener());
		
	}

	/**
	 * 初始化底部tabbar
	 * 
	 * @return void
	 */
	private void initBottomTabBar() {
		txtSpkt = (TextView) findViewById(R.id.txt_spkt);
		txtDzkj = (TextView) findViewById(R.id.txt_dzkj);
		txtXtjx = (TextView) findViewById(R.id.txt_xtjx);
		txtXtjx.setBackgroundResource(R.drawable.tab_xtjx_click);
		txtSpkt.setOnClickListener(this);
		txtDzkj.setOnClickListener(this);
		txtXtjx.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backhome) {
			activity.finish();
		} else if (v.getId() == R.id.top_btn_download) {// 下载
			Intent intent = new Intent(context, CoursewareDownloadActivity.class);
			startActivity(intent);
		} else if(v.getId()==R.id.top_btn_sx){//筛选
			// Opens or closes the shared static drawer.
			menu.toggle();
		}else if (v.getId() == R.id.txt_spkt) {
			bottomTabSelect(R.id.txt_spkt);
		} else if (v.getId() == R.id.txt_dzkj) {
			bottomTabSelect(R.id.txt_dzkj);
		} else if (v.getId() == R.id.txt_xtjx) {
			bottomTabSelect(R.id.txt_xtjx);
		}
	}

	/**
	 * 底部tab栏目的点击事件处理
	 * 
	 * @param viewId
	 *            点击button的id
	 * @return void
	 */
	private void bottomTabSelect(int viewId) {
		// Choosing another tab starts that screen and finishes this one. Choosing the current tab
		// only restyles the tab backgrounds.
		if (viewId == R.id.txt_spkt) {// 切换到视频课堂
			txtSpkt.setBackgroundResource(R.drawable.tab_spkt_click);
			txtDzkj.setBackgroundResource(R.drawable.tab_dzkj);
			txtXtjx.setBackgroundResource(R.drawable.tab_xtjx);
			Intent intent = new Intent(context, VideoCenter.class);
			startActivity(intent);
			finish();
		} else if (viewId == R.id.txt_dzkj) {// 电子课件
			txtSpkt.setBackgroundResource(R.drawable.tab_spkt);
			txtDzkj.setBackgroundResource(R.drawable.tab_dzkj_click);
			txtXtjx.setBackgroundResource(R.drawable.tab_xtjx);
			Intent intent = new Intent(context, ElecCoursewareActivity.class);
			startActivity(intent);
			finish();
		} else if (viewId == R.id.txt_xtjx) {// 习题精选
			txtSpkt.setBackgroundResource(R.drawable.tab_spkt);
			txtDzkj.setBackgroundResource(R.drawable.tab_dzkj);
			txtXtjx.setBackgroundResource(R.drawable.tab_xtjx_click);
		}
	}

	/**
	 ******************************************************************************* 
	 * @Title: XtjxActivity.java 
	 * @Package com.bribetor.renrentong.activity.syncCourse 
	 * @Description:listview的滚动事件
	 *******************************************************************************
	 */
	public final class ElecCoursewareScrollListener implements AbsListView.OnScrollListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android
		 * .widget.AbsListView, int)
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget
		 * .AbsListView, int, int, int)
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Computes the page count as the ceiling of totalItemCount / pageSize, and nextpage as
			// that count plus one. For example, 10 items give page 1 and nextpage 2, while 15
			// items give page 2 and nextpage 3. nextpage is updated on every scroll callback, not
			// only when a load starts.
			int loadtotal = firstVisibleItem + visibleItemCount;
			try {
				int currentpage = 1;
				if (totalItemCount % pageSize == 0) {
					currentpage = totalItemCount / pageSize;
				} else {
					currentpage = totalItemCount / pageSize + 1;
				}
				nextpage = currentpage + 1;
				// Reached the end of the list with the gate open.
				if (loadtotal == totalItemCount && loadfinish) {// 一句话代表滑到底了
					if (nextpage > 1) {
						if (pbLoading != null) {
							pbLoading.setVisibility(View.VISIBLE);
						}
						// Closing the gate before the thread starts stops the scroll callbacks
						// that keep arriving during the request from starting duplicate loads.
						loadfinish = false;
						new Thread(new MyTask(SECOND)).start();
					}
				}else{
					pbLoading.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// Reopens the gate so that a later scroll can try again.
				loadfinish =true;
				e.printStackTrace();
			}

		}
	}

	/**
	 ******************************************************************************* 
	 * @Title: XtjxActivity.java 
	 * @Package com.bribetor.renrentong.activity.syncCourse 
	 * @Description:请求接口方法
	 *******************************************************************************
	 */
	class MyTask implements Runnable {
		/**
		 * The request body is built in the constructor on the calling thread, so it captures
		 * gradeId, courseId, versionId and nextpage as they are at that moment, not when run
		 * executes.
		 */
		JSONObject cipherTextObj;
		private int biz;

		public MyTask(int biz) {
			try {
				this.biz = biz;
				cipherTextObj = new JSONObject();
				cipherTextObj.put("StreamingNo", myLittleTools
						.getCharAndNumr(32)); // 流水号
				cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp()); // 时间戳
				cipherTextObj.put("GradeId", gradeId);// 年级编号
				cipherTextObj.put("CoursesId", courseId);// 课程编号
				cipherTextObj.put("VersionId", versionId);// 版本编号
				cipherTextObj.put("ResourceSpeciesId", "T01,T003;");// 资源形式
				cipherTextObj.put("IsCount_size", "1");
				// Must stay equal to pageSize; see the page arithmetic in onScroll.
				cipherTextObj.put("Limit", "10");
				cipherTextObj.put("Page_num", nextpage + "");
				cipherTextObj.put("Res_channel", "3");// 客户端来源
				cipherTextObj.put("ExtensionName", "PPT|PPTX|DOC|DOCX|XLS|XLSX");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Runs off the main thread and reports only through handler. An empty response sends
		 * ERROR, an empty array sends EMPTY, and a missing key or bad JSON throws and also sends
		 * ERROR.
		 */
		public void run() {
			ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
			try {
				String resultsString = DoucumentResHttpCliet.getPostMethod(
						"/ecp/resources_share", cipherTextObj.toString(),
						"utf-8");
				if (!resultsString.equals("")) {
					JSONArray arr = new JSONArray(resultsString);
					if (arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							HashMap<String, String> hm = new HashMap<String, String>();
							JSONObject j = arr.getJSONObject(i);
							hm.put("Title", j.getString("ResourceName"));
							hm.put("ResUrl", j.getString("ResourceUrl"));
							// Joins name and extension, for example "Unit1" and "DOC" become
							// "Unit1.DOC".
							hm.put("FileName", j.getString("ResourceName")
									+ "." + j.getString("ExtensionName"));
							// A JSON null read with getString comes back as the text "null", which
							// is shown as an empty size instead.
							if (j.getString("ResourceSize").equals("null")) {
								hm.put("Size", "");
							} else
								hm.put("Size", j.getString("ResourceSize"));
							hm.put("HitCount", j.getString("Browse_count"));
							hm.put("DownCount", j.getString("Download_count"));
							hm.put("ExtensionName",
									j.getString("ExtensionName"));
							hm.put("ResourceId", j.getString("ResourceId"));
							dataList.add(hm);
						}
						// handler reads the batch back from the map under the "dataList" key.
						Map<String, ArrayList<HashMap<String, String>>> dateMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
						dateMap.put("dataList", dataList);
						handler.sendMessage(handler.obtainMessage(
								biz,
								dateMap));
					} else {
						handler.sendMessage(handler.obtainMessage(EMPTY));
					}
				} else {
					handler.sendMessage(handler.obtainMessage(ERROR));
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(ERROR));
			}
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread,
	 * where touching the list and adapter is allowed.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				// The progress bar is hidden for every message type.
				pbLoading.setVisibility(View.GONE);
				switch (msg.what) {
				case FIRST:
					Map<String, ArrayList<HashMap<String, String>>> temp = (Map<String, ArrayList<HashMap<String, String>>>) msg.obj;
					if (temp != null && temp.size() > 0) {
						xtjxDataList.addAll(temp.get("dataList"));
						xtjxAdapter.notifyDataSetChanged();
						// Only a full page keeps the gate open; a shorter page means nothing is
						// left to fetch. For example, 7 items is less than 10, so loadfinish
						// becomes false.
						loadfinish = temp.get("dataList").size() >= pageSize;

					} else {
						// Removes the adapter entirely. After this, SECOND messages are ignored
						// because of the null check below.
						xtjxDataList = new ArrayList<HashMap<String, String>>();
						xtjxAdapter = null;
						listView.setAdapter(xtjxAdapter);
						Toast.makeText(context, "亲~没有检索出相关课件资源！", Toast.LENGTH_LONG).show();
						loadfinish = false;
					}
					break;
				case SECOND:
					Map<String, ArrayList<HashMap<String, String>>> temp1 = (Map<String, ArrayList<HashMap<String, String>>>) msg.obj;
					if (xtjxAdapter != null) {
						if (temp1 != null && temp1.size() > 0) {
							xtjxDataList.addAll(temp1.get("dataList"));
							xtjxAdapter.notifyDataSetChanged();
							loadfinish = temp1.get("dataList").size() >= pageSize;
						} else {
							loadfinish = false;
						}
					}
					break;
				case ERROR:
					// Reopens the gate so the next scroll to the bottom retries.
					loadfinish = true;
					Toast.makeText(context, "亲~您的网络出现异常，请退出重试！", Toast.LENGTH_SHORT).show();
					break;
				case EMPTY:
					// Closes the gate so no further pages are requested.
					loadfinish = false;
					Toast.makeText(context, "亲~已加载所有课件资源！", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Closes an open drawer first, and finishes the activity only when the drawer is already
	 * closed.
	 */
	public void onBackPressed() {
		if(menu!=null&&menu.isMenuShowing()){
			menu.showContent();
		}else{
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static menu in initSlidingMenu, so the
		// reference is cleared only when it was built with this activity's context.
		if (menu != null && menu.getContext() == this) {
			menu = null;
		}
		super.onDestroy();
	}
}
