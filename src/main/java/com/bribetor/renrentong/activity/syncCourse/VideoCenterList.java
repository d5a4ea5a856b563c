/*
 * Shows a paged list of videos: onCreate starts a worker thread that fetches page one through
 * VideoClient, and the worker posts the result to handler, which builds or extends the adapter on
 * the UI thread. Scrolling to the last row starts a fetch of the next page, guarded by loadfinish
 * so one page request runs at a time. The first load and paging both send the same fixed type
 * string and the keyword from the starting intent. The search button opens MoreSettingActivity
 * rather than searching here.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.client.VideoClient;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.entity.VideoInfo;
import com.bribetor.renrentong.util.FileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频资源-视频列表
 */
public class VideoCenterList extends Activity {
	/**
	 * Message codes and MyAsy job kinds: first loads page one, second appends the next page, third
	 * reloads page one; handler also receives third when a fetch throws.
	 */
	private final static int first = 100;
	private final static int second = 200;
	private final static int third = 300;
	/*
	 * 首页数据显示
	 */
	private ListView video_list;
	private VideoListItemAdapter adapter;
	private ArrayList<V2VideoInfo> data;
	private Button top_btn_return;
	private ImageButton top_btn_setting;
	/**
	 * True when no page request is in flight and more pages may exist; it is cleared while loading
	 * and after an empty result, which stops further paging.
	 */
	private boolean loadfinish = true;
	private int pageSize = 6;
	/* 下一页页码 */
	private int nextpage = 1;
	/* 进度条 */
	private ProgressBar pbLoading;
	/* 业务处理客户端 */
	private VideoClient videoClient;
	List<VideoInfo> list = null;

	private ImageButton btnsearch;
	// 搜索框
	private EditText searchText;
	// 搜索栏布局
	private LinearLayout searchListBar;
	// 查询条件
	private String showType = "1";
	private String keyword = "";
	private String firstDesc = "";
	private String secondeDesc = "";

	private ArrayList<V2VideoInfo> videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
	/**
	 * 异步处理结果反馈句柄
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrayList<V2VideoInfo> temp = (ArrayList<V2VideoInfo>) msg.obj;
			// Every message, including the failure code third, clears the in-flight state and
			// hides the spinner before the switch, so a failed fetch lets scrolling try again.
			loadfinish = true;
			pbLoading.setVisibility(View.GONE);
			switch (msg.what) {
			case first:
				if (null != temp && temp.size() > 0) {
					videoInfoListForAdapter.addAll(temp);

					// A new adapter is built over videoInfoListForAdapter, the same list that
					// later pages are appended to.
					adapter = new VideoListItemAdapter(VideoCenterList.this,
							videoInfoListForAdapter, FileHelper.getVideoDir(),
							firstDesc, secondeDesc);
					video_list.setAdapter(adapter);
					loadfinish = true;
				} else {
					// An empty first page drops the adapter and sets loadfinish false, so
					// scrolling never asks for a second page.
					videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
					adapter = null;
					video_list.setAdapter(adapter);
					Toast.makeText(VideoCenterList.this, "亲~没有检索出相关视频资源！",
							Toast.LENGTH_LONG).show();
					loadfinish = false;
				}
				pbLoading.setVisibility(View.GONE);
				break;

			case second:
				// A next-page result is ignored when no adapter exists, for example after an empty
				// first page; otherwise rows are appended in place and the view is notified.
				if (null != adapter) {
					if (null != temp && temp.size() > 0) {
						videoInfoListForAdapter.addAll(temp);
						adapter.notifyDataSetChanged();
					} else {
						loadfinish = false;
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_video_list);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		top_btn_setting = (ImageButton) findViewById(R.id.top_btn_setting);// 说明
		searchListBar = (LinearLayout) findViewById(R.id.searchListBar);// 搜索条
		top_btn_setting.setVisibility(View.GONE);
		searchListBar.setVisibility(View.GONE);

		video_list = (ListView) findViewById(R.id.video_list);
		video_list.setOnScrollListener(new PhotoScrollListener());
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		pbLoading.setVisibility(View.VISIBLE);
		searchText = (EditText) findViewById(R.id.search_edit);
		btnsearch = (ImageButton) findViewById(R.id.btnsearch);
		btnsearch.setOnClickListener(new SearchMoreListener());

		videoClient = new VideoClient();
		// getStringExtra yields null when the intent carries no such extra, and that null is
		// passed on as the keyword.
		keyword = getIntent().getStringExtra("searchTypeTemp");
		/* 初始化，读取第一页视频列表数据 */
		new Thread(new MyAsy(first, "T11,T027;*T11,T022;*T11,T030;*T11,T029;",
				keyword)).start();

		top_btn_return = (Button) findViewById(R.id.top_btn_return);
		
		top_btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回事件按钮
		// Only the first press of a held back key finishes the activity; returning true consumes
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		finish();
	}

	private final class MyAsy implements Runnable {
		/**
		 * 子线程方法，biz：first-读取第一页;second-读取下一页;third-重新读取第一页
		 */
		int biz;
		String resId;
		String keyword;

		public MyAsy(int biz, String resId, String keyword) {
			this.biz = biz;
			this.resId = resId;
			this.keyword = keyword;
		}

		@Override
		public void run() {
			try {
				// Runs off the UI thread and hands results to handler; first and third both
				// request page 1 and post code first, while second requests nextpage and posts
				// code second.
				if (biz == first) {
					/* 初始化，读取第一页视频列表数据 */
					data = videoClient
							.selectVideoListByTypeAndKeyWord(1, pageSize,
									resId, keyword);
					handler.sendMessage(handler.obtainMessage(first, data));
				} else if (biz == second) {
					/* 读取下一页视频列表数据 */
					data = videoClient.selectVideoListByTypeAndKeyWord(
							nextpage, pageSize, resId, keyword);
					handler.sendMessage(handler.obtainMessage(second, data));
				} else if (biz == third) {
					data = videoClient
							.selectVideoListByTypeAndKeyWord(1, pageSize,
									resId, keyword);
					handler.sendMessage(handler.obtainMessage(first, data));
				}
			} catch (Exception e) {
				Log.i("error", "视频-->子线程:" + e.toString());
				handler.sendEmptyMessage(third);
			}
		}
	}

	public final class PhotoScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Page math on each scroll: with pageSize 6, 12 loaded rows give currentpage 2 and
			// nextpage 3, while 13 rows round up to currentpage 3 and nextpage 4. With no rows,
			// currentpage is 0 and nextpage 1, so nothing is requested.
			int loadtotal = firstVisibleItem + visibleItemCount;
			int currentpage = 1;
			try {
				if (totalItemCount % pageSize == 0)
					currentpage = totalItemCount / pageSize;
				else
					currentpage = totalItemCount / pageSize + 1;
				nextpage = currentpage + 1;
				// A fetch starts only when the last row is visible and no other fetch is pending;
				// loadfinish is cleared before the thread starts so repeated scroll callbacks
				// don't start duplicates.
				if (loadtotal == totalItemCount && loadfinish) {
					if (nextpage > 1) {
						if (pbLoading != null) {
							pbLoading.setVisibility(View.VISIBLE);
						}
						loadfinish = false;
						new Thread(
								new MyAsy(
										second,
										"T11,T027;*T11,T022;*T11,T030;*T11,T029;",
										VideoCenterList.this.keyword)).start();
					}

				} else {
					pbLoading.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				loadfinish = true;
				e.printStackTrace();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

	/**
	 * 关键字搜索
	 * 
	 */
	class SearchKeyWordListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			VideoCenterList.this.keyword = searchText.getText().toString();
			// Resets the shown list and adapter, then loads page one for the typed keyword with an
			// empty type string.
			videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
			adapter = null;
			new Thread(new MyAsy(first, "", VideoCenterList.this.keyword))
					.start();
		}
	}

	/**
	 * 跳转更多设置
	 */
	class SearchMoreListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			MoreSettingActivity.prepare(VideoCenterList.this, R.id.videolist);
			Intent intent2 = new Intent(VideoCenterList.this,
					MoreSettingActivity.class);
			intent2.putExtra("showtype", showType);
			startActivityForResult(intent2, first);
			overridePendingTransition(0, 0);
		}
	}
}
