/*
 * Shows a paged, searchable list of videos for one resource id and category passed in the
 * launching intent. Network calls run on plain threads through MyAsy, which posts results to the
 * UI-thread handler as what 100 for a first page (initial load or search), 200 for a following
 * page, or 0 on failure. The loadfinish flag gates paging: PhotoScrollListener clears it when it
 * starts a page request, and the handler sets it again on each reply, or leaves it cleared when a
 * reply shows there is no more data. searchGen tags page requests so that replies from before a
 * new search are dropped.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.client.VideoClient;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.entity.VideoInfo;
import com.bribetor.renrentong.util.FileHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoListScan extends Activity{
	
	private ListView video_list;
	private ProgressBar pbLoading;
	private ImageButton top_btn_setting;
	private ArrayList<V2VideoInfo> videoInfoListForAdapter;
	
	private boolean loadfinish = true;
	/**
	 * Rows per request; the scroll listener also uses it to turn the row count into a page number.
	 */
	private int pageSize = 6;
	/**
	 * Written by the scroll listener on the UI thread and read by MyAsy when its thread runs.
	 */
	private int nextpage = 1;
	private int searchGen = 0;
	
	private VideoListItemAdapter adapter;
	private VideoClient videoClient;
	
	private ArrayList<V2VideoInfo> data;
	List<VideoInfo> list = null;
	
	private TextView v2title;
	
	private EditText searchText;
	private ImageButton btnsearch;
	private String showType = "1";
	private String resId = "";
	private String keyword = "";
	
	private String firstDesc = "";
	private String secondeDesc = "";
	
	private Button top_btn_return;
	
	/**
	 * Request kinds for MyAsy; first and second double as the handler's message codes 100 and 200,
	 * while third is a search whose reply is posted as 100.
	 */
	private static final int first = 100;
	private static final int second = 200;
	private static final int third = 300;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_video_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
		this.video_list = (ListView)this.findViewById(R.id.video_list);
		this.pbLoading = (ProgressBar)this.findViewById(R.id.pbLoading);
		this.pbLoading.setVisibility(View.VISIBLE);
		
		this.v2title = (TextView)this.findViewById(R.id.v2title);	
		
		searchText = (EditText)this.findViewById(R.id.search_edit);
		this.top_btn_setting = (ImageButton) this.findViewById(R.id.top_btn_setting);
		top_btn_setting.setOnClickListener(new SearchMoreListener());
		
		this.video_list.setOnScrollListener(new PhotoScrollListener());
		
		this.btnsearch = (ImageButton)findViewById(R.id.btnsearch);
		this.btnsearch.setOnClickListener(new SearchKeyWordListener());
		
		this.videoClient = new VideoClient();
		// The launching intent is expected to carry extras: showtype picks the title below and is
		// forwarded to MoreSettingActivity, and resId scopes every request.
		Bundle bundle=this.getIntent().getExtras();
		showType = bundle.getString("showtype");
		resId = bundle.getString("resId");
		
		// Values other than 1 to 4 leave the layout's title unchanged.
		if(this.showType != null && !"".equals(showType)){
			if("1".equals(this.showType)){
				this.v2title.setText("中考专题");
			}else if("2".equals(this.showType)){
				this.v2title.setText("高考专题");
			}else if("3".equals(this.showType)){
				this.v2title.setText("微课");
			}else if("4".equals(this.showType)){
				this.v2title.setText("黄冈中学");
			}
		}
		
		// The initial load uses the empty keyword and page 1.
		new Thread(new MyAsy(first,resId,keyword)).start();
		
		this.top_btn_return = (Button)this.findViewById(R.id.top_btn_return);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onDestroy() {
		data = null;
		// With the list nulled, the handler ignores replies that arrive after the activity is
		// gone.
		videoInfoListForAdapter = null;
		System.gc();
		super.onDestroy();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// obj is null for the error message sent with what 0.
			ArrayList<V2VideoInfo> temp = (ArrayList<V2VideoInfo>) msg.obj;
			if(videoInfoListForAdapter == null) return;
			if(msg.what == second && msg.arg1 != searchGen) return;
			// Any current reply, even an empty one, reopens loading. The empty branch of the first case
			// closes it again.
			loadfinish = true;
			pbLoading.setVisibility(View.GONE);
			switch(msg.what){
				case first:
					// A non-empty first page is appended to the current list, which is empty after
					// creation or a search, and a new adapter is installed over it.
					if(temp!=null && temp.size() > 0){
						videoInfoListForAdapter.addAll(temp);
						adapter = new VideoListItemAdapter(VideoListScan.this, videoInfoListForAdapter, FileHelper.getVideoDir(),
								firstDesc,secondeDesc);
						video_list.setAdapter(adapter);
						loadfinish = true;
					}else{
						// An empty result clears the list and the ListView, and the flag stays
						// cleared so scrolling starts no page requests.
						videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
						adapter = null;
						video_list.setAdapter(adapter);
						Toast.makeText(VideoListScan.this, "亲~没有检索出相关视频资源！", Toast.LENGTH_LONG).show();
						loadfinish = false;
					}
					pbLoading.setVisibility(View.GONE);
					break;
				case second:
                	// With no adapter, as between a search click and its first reply, the page is
                	// discarded.
                	if(adapter!=null){
						if(temp != null  && temp.size() > 0){
							videoInfoListForAdapter.addAll(temp);
							adapter.notifyDataSetChanged();
						}else{
							// An empty page marks the end of data, so paging stops.
							loadfinish = false;
						}
                	}
					break;
				default:
					Toast.makeText(VideoListScan.this, "亲~您的网络出现异常，请退出重试！", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}; 
	
	private final class MyAsy implements Runnable {
		int biz;
		String resId;
		String keyword;
		/**
		 * Captured when the task is built on the UI thread, so a reply carries the search
		 * generation current at request time.
		 */
		int gen = searchGen;
		public MyAsy(int biz,String resId,String keyword) {
			this.biz = biz;
			this.resId = resId;
			this.keyword = keyword;
		}
		/**
		 * Runs on a worker thread. On an exception an empty message is posted so loading reopens.
		 */
		public void run() {
			try {
				ArrayList<V2VideoInfo> data;
				if(biz==first){
					data = videoClient.selectVideoListByTypeAndKeyWord(1, pageSize, resId ,keyword);
					handler.sendMessage(handler.obtainMessage(100, data));
				}else if(biz==second){
					// nextpage is read at run time, so it reflects the scroll listener's latest
					// value.
					data = videoClient.selectVideoListByTypeAndKeyWord(nextpage, pageSize, resId ,keyword);
					// arg1 carries gen so the handler can drop this page if a search happened
					// meanwhile.
					handler.sendMessage(handler.obtainMessage(200, gen, 0, data));
				}else if(biz==third){
					// Searches always request page 1 and reply as what 100, which replaces the
					// list.
					data = videoClient.selectVideoListByTypeAndKeyWord(1, pageSize, resId ,keyword);
					handler.sendMessage(handler.obtainMessage(100, data));
				}
			} catch (Exception ce) {
				Log.i("error", "视频-->子线程:" + ce.toString());
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	private void back()
	{
		finish();
	}
	
	public final class PhotoScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Index just past the last visible row; it equals totalItemCount when the bottom row
			// is on screen.
			int loadtotal = firstVisibleItem + visibleItemCount;
			int currentpage=0;
			
			try {
				// Ceiling division: 6 rows give page 1 and nextpage 2, 7 rows give page 2 and
				// nextpage 3, and an empty list gives nextpage 1, which the check below skips.
				if(totalItemCount % pageSize == 0){
					currentpage = totalItemCount / pageSize;
				}else{
					currentpage = (totalItemCount / pageSize) + 1;
				}
				nextpage = currentpage + 1;
				// While a request is pending or the data has ended, onScroll calls keep hiding the
				// progress bar and start nothing.
				if(loadtotal != totalItemCount ||  loadfinish == false ){
					pbLoading.setVisibility(View.GONE);
				} else {
					if(nextpage >1){
						// The null check covers only the next statement; clearing the flag and
						// starting the thread follow whenever nextpage is above 1.
						if(pbLoading != null)
							pbLoading.setVisibility(View.VISIBLE);
							// Clearing the flag before the thread starts stops the many onScroll
							// calls at the bottom from starting duplicate requests.
							loadfinish = false;
							MyAsy myAsy = new MyAsy(second,resId,keyword);
							Thread downloadVideoThread =new Thread(myAsy);
							downloadVideoThread.start();
					}
				}
			} catch (Exception e) {
				// Reopens loading so a failed attempt does not block later scrolls.
				loadfinish = true;
				e.printStackTrace();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
	}
	
	class SearchKeyWordListener implements View.OnClickListener
	{
		public void onClick(View paramView)
		{	
			// Keeps resId and replaces the keyword. Bumping searchGen drops late page replies,
			// and the ListView shows the old rows until the new first reply arrives.
			keyword = searchText.getText().toString();
			searchGen++;
			videoInfoListForAdapter = new ArrayList<V2VideoInfo>();
			adapter = null;
			MyAsy myAsy = new MyAsy(third,resId,keyword);
			Thread downloadVideoThread =new Thread(myAsy);
			downloadVideoThread.start();
		}		
	}
	
	class SearchMoreListener implements View.OnClickListener
	{
		public void onClick(View paramView)
		{	
			// Prepared with this list's id before MoreSettingActivity starts; this activity then
			// finishes, with the transition animation turned off, so the settings screen replaces
			// it.
			MoreSettingActivity.prepare(VideoListScan.this, R.id.videolist);
			Intent intent = new Intent(VideoListScan.this, MoreSettingActivity.class);
			intent.putExtra("showtype", showType);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		}		
	}
	
}
