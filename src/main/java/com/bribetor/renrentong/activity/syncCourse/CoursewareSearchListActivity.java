/*
 * Shows a paged list of courseware resources for the grade, course and version passed in the
 * launching intent. onCreate starts a background MyTask for page one; the task posts a JSON
 * request, turns the returned array into row maps and sends them to the handler, which runs on the
 * main thread and fills attachList and the adapter. The scroll listener works out the next page
 * from the row count and starts another MyTask when the last row is visible and loadfinish allows
 * it. loadfinish is the shared gate: it is cleared when a load starts or the data runs out, and
 * set again when a full page or an error arrives.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.client.DoucumentResHttpCliet;
import com.bribetor.renrentong.util.MyLittleTools;
import com.bribetor.renrentong.util.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursewareSearchListActivity extends Activity {
	private SyncDocListAdapter adapter;
	private String gradeId = "", courseId = "", versionId = "", functionType;
	/**
	 * pageSize matches the Limit of 10 sent in MyTask, since the page arithmetic in onScroll and
	 * the end-of-data checks compare against it; nextpage is recomputed on each scroll and read
	 * when a MyTask is built.
	 */
	private int pageSize = 10, nextpage = 1;
	/**
	 * True means another page may be requested when the list reaches its end.
	 */
	private boolean loadfinish = true;
	private ArrayList<HashMap<String, String>> attachList;
	private ListView elec_list;
	private Button backhome;
	private ProgressBar pbLoading;
	private TextView v2title;
	private MyLittleTools myLittleTools;
	/**
	 * FIRST and SECOND also serve as the task's biz code, so the handler knows whether to build a
	 * new adapter or append to the existing one.
	 */
	private static final int FIRST = 100;
	private static final int SECOND = 200;
	private static final int ERROR = 300;
	private static final int EMPTY = 400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_courseware_result);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			functionType = bundle.getString("functionType");
			gradeId = bundle.getString("gradeId");
			courseId = bundle.getString("courseId");
			versionId = bundle.getString("versionId");
		}
		myLittleTools = new MyLittleTools();
		attachList = new ArrayList<HashMap<String, String>>();

		elec_list = (ListView) findViewById(R.id.elec_list);
		elec_list.setOnScrollListener(new ElecCoursewareScrollListener());

		v2title = (TextView) findViewById(R.id.v2title);
		if ("1".equals(functionType)) {
			v2title.setText("电子课件");
		} else if ("2".equals(functionType)) {
			v2title.setText("习题精选");
		}

		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		pbLoading.setVisibility(View.VISIBLE);

		backhome = (Button) findViewById(R.id.backhome);
		backhome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoursewareSearchListActivity.this.finish();
			}
		});

		// The first request is sent with nextpage still 1.
		new Thread(new MyTask(FIRST)).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				// The progress bar is hidden for every message type.
				pbLoading.setVisibility(View.GONE);
				switch(msg.what){
					case FIRST:
						Map<String, ArrayList<HashMap<String, String>>> temp = (Map<String, ArrayList<HashMap<String, String>>>) msg.obj;
						if(temp!=null && temp.size()>0) {
							attachList.addAll(temp.get("dataList"));
							adapter = new SyncDocListAdapter(CoursewareSearchListActivity.this, attachList);
							elec_list.setAdapter(adapter);
							// A short first page means there is nothing more, so scrolling will
							// not fetch again.
							if (temp.get("dataList").size() < pageSize) {
								loadfinish = false;
							}
						}else {
							attachList = new ArrayList<HashMap<String, String>>();
							adapter = null;
							elec_list.setAdapter(adapter);
							Toast.makeText(CoursewareSearchListActivity.this, "亲~没有检索出相关课件资源！", Toast.LENGTH_LONG).show(); 
							loadfinish = false;
						}
					break;
					case SECOND:
						Map<String, ArrayList<HashMap<String, String>>> temp1 = (Map<String, ArrayList<HashMap<String, String>>>) msg.obj;
						// Appended results are dropped if no adapter was set up by a successful
						// first page.
						if(adapter!=null) {
							if(temp1!=null && temp1.size()>0) {
								attachList.addAll(temp1.get("dataList"));
								adapter.notifyDataSetChanged();
								// A short page leaves loadfinish false, as onScroll set it, which
								// ends paging.
								if (temp1.get("dataList").size() >= pageSize) {
									loadfinish = true;
								}
							}else {
								loadfinish = false;
							}
						}
					break;
					case ERROR: {
						// Re-enables loading so a later scroll retries the request.
						loadfinish = true;
						Toast.makeText(CoursewareSearchListActivity.this,"亲~您的网络出现异常，请退出重试！",Toast.LENGTH_SHORT).show();
					}
					break;
					case EMPTY: {
						// The server returned an empty array; paging stops, and on the first
						// request no adapter is ever set.
						loadfinish = false;
						Toast.makeText(CoursewareSearchListActivity.this, "亲~已加载所有课件资源！", Toast.LENGTH_LONG).show();
					}
					break;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * ListView屏幕滚动监听器
	 */
	public final class ElecCoursewareScrollListener implements OnScrollListener {
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// loadtotal equals totalItemCount when the last row is on screen.
			int loadtotal = firstVisibleItem + visibleItemCount;
			try {
				int currentpage;
				// Ceiling division: 25 rows gives currentpage 3 and nextpage 4; 20 rows gives 2
				// and nextpage 3.
				if (totalItemCount % pageSize == 0) {
					currentpage = totalItemCount / pageSize;
				} else {
					currentpage = totalItemCount / pageSize + 1;
				}
				nextpage = currentpage + 1;
				if (loadtotal == totalItemCount && loadfinish) {
					// With no rows, currentpage is 0 and nextpage is 1, so an empty list never
					// triggers a repeat of page one.
					if (nextpage > 1) {
						if (pbLoading != null) {
							pbLoading.setVisibility(View.VISIBLE);
						}
						// Cleared before the thread starts so repeated onScroll callbacks do not
						// launch duplicate requests.
						loadfinish = false;
						new Thread(new MyTask(SECOND)).start();
					}
				} else {
					pbLoading.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				loadfinish = true;
				e.printStackTrace();
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}

	/**
	 * 新建一个线程，访问网络数据
	 */
	class MyTask implements Runnable {
		JSONObject cipherTextObj;
		private int biz;

		/**
		 * The request is built on the calling thread, so it captures nextpage at construction
		 * time.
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
				// The species value depends on functionType; any other type sends no
				// ResourceSpeciesId at all.
				if ("1".equals(functionType)) {
					cipherTextObj.put("ResourceSpeciesId", "T01,T002;");
				} else if ("2".equals(functionType)) {
					cipherTextObj.put("ResourceSpeciesId", "T01,T003;");
				}
				cipherTextObj.put("IsCount_size", "1");
				cipherTextObj.put("Limit", "10");
				cipherTextObj.put("Page_num", nextpage + "");
				cipherTextObj.put("Res_channel", "3");
				// Type "1" restricts results to PPT; any other value, including null, allows the
				// longer extension list.
				if ("1".equals(functionType)) {
					cipherTextObj.put("ExtensionName", "PPT");
				} else {
					cipherTextObj.put("ExtensionName", "PPT|PPTX|DOC|DOCX|XLS|XLSX");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@SuppressLint("DefaultLocale")
		public void run() {
			ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
			try {
				MyLog.i("请求串" + cipherTextObj.toString());
				String jsonString = DoucumentResHttpCliet.getPostMethod("/ecp/resources_share", cipherTextObj.toString(), "utf-8");
				MyLog.i("返回串" + jsonString);
				// An empty response is treated as an error; a null one throws and is caught below
				// as ERROR.
				if (!jsonString.equals("")) {
					JSONArray arr = new JSONArray(jsonString);
					if (arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							HashMap<String, String> hm = new HashMap<String, String>();
							JSONObject j = arr.getJSONObject(i);
							hm.put("Title", j.getString("ResourceName"));
							hm.put("ResUrl", j.getString("ResourceUrl"));
							// The file name joins name and extension, so "Lesson1" with "PPT"
							// gives "Lesson1.PPT".
							hm.put("FileName", j.getString("ResourceName") + "." + j.getString("ExtensionName"));
							// A JSON null is read by getString as the text "null", which is shown
							// as an empty size.
							if (j.getString("ResourceSize").equals("null")) {
								hm.put("Size", "");
							} else {
								hm.put("Size", j.getString("ResourceSize"));
							}
							hm.put("HitCount", j.getString("Browse_count"));
							hm.put("DownCount", j.getString("Download_count"));
							hm.put("ExtensionName", j.getString("ExtensionName"));
							hm.put("ResourceId", j.getString("ResourceId"));
							dataList.add(hm);
						}
						Map<String, ArrayList<HashMap<String, String>>> dateMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
						dateMap.put("dataList", dataList);
						// The message code is biz, so the handler treats the rows as a first page
						// or an appended page.
						handler.sendMessage(handler.obtainMessage(biz, dateMap));
					} else {
						handler.sendMessage(handler.obtainMessage(EMPTY));
					}
				} else {
					handler.sendMessage(handler.obtainMessage(ERROR));
				}
			} catch (Exception e) {
				// Any parse failure or missing key reports ERROR, and rows already parsed are
				// discarded.
				handler.sendMessage(handler.obtainMessage(ERROR));
			}
		}
	}
}
