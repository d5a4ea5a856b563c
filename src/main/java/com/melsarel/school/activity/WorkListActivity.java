/*
 * Shows a pull-to-refresh list of dates and, after a date is tapped, an expandable list of the
 * work for that date that slides in over it. isExpShow records which list is showing and ExpDate
 * which date was chosen; refresh, back and the failure handler all branch on them. Loads are
 * requested from WorkControl, and the public success and failure methods take the results and
 * update the views. On resume and when leaving the expanded view, the static flags set by
 * WorkDetailActivity trigger a reload of the list they mark.
 */
package com.melsarel.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.view.DownPullListView;
import com.melsarel.library.view.ScrollExpandableListView;
import com.melsarel.school.R;
import com.melsarel.school.adapter.WorkExpandableListViewAdapter;
import com.melsarel.school.adapter.WorkListAdapter;
import com.melsarel.school.control.WorkControl;
import com.melsarel.school.entity.WorkEntity;
import com.melsarel.school.entity.WorkSubChildEntity;

public class WorkListActivity extends BaseActivity {

	private DownPullListView lvDownPullListView;
	private LinearLayout lyBtnBack;
	private LinearLayout lyBtnRefresh;
	private ScrollExpandableListView expendWorkListView;

	private WidgetOnClickListener listener;
	private WorkControl workControl;
	private WorkListActivity context;
	/**
	 * Date of the last tapped row, taken from the row view's tag; null until a row is tapped, and
	 * reused by pull-to-refresh, the refresh button and onResume.
	 */
	private String ExpDate;
	/**
	 * True while the expandable per-date list is showing; decides what back, refresh and a failed
	 * load act on.
	 */
	private boolean isExpShow = false;

	private WorkListAdapter mWorkListAdapter;
	private WorkExpandableListViewAdapter mWorkExpandableListAdapter;
	
	private DownPullListView.OnRefreshListener onRefreshListener = new DownPullListView.OnRefreshListener() {
		public void onRefresh() {
			refreshHomeWorkListViewData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_list);
		this.setView();
		this.setValue();
		this.setListener();
	}

	private void setView() {
		lyBtnBack = (LinearLayout) findViewById(R.id.btn_back);
		lyBtnRefresh = (LinearLayout) findViewById(R.id.refresh_btn);
		lvDownPullListView = (DownPullListView) findViewById(R.id.lv_work_list);
		expendWorkListView = (ScrollExpandableListView) findViewById(R.id.work_date_expandable_listview);
	}

	private void setValue() {
		context = this;
		workControl = new WorkControl();
		// Only the date list is requested at start; the per-date list waits for a row tap.
		workControl.getWorkDateListInfo(context);
	}

	private void setListener() {
		listener = new WidgetOnClickListener();
		lyBtnBack.setOnClickListener(listener);
		lyBtnRefresh.setOnClickListener(listener);
		lvDownPullListView.setonRefreshListener(onRefreshListener);
		
		// Pulling the expandable list reloads the work of the date last chosen.
		expendWorkListView.setonRefreshListener(new ScrollExpandableListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refreshWorkSubChildBeanByDate(ExpDate);
			}
		});
	}

	protected void refreshHomeWorkListViewData() {
		// The header is shown before the request, and the success and failure methods close it
		// with onRefreshComplete.
		lvDownPullListView.showRefreshHeaderView();
		workControl.getWorkDateListInfo(context);
	}

	public void refreshWorkSubChildBeanByDate(String date) {
		expendWorkListView.showRefreshHeaderView();
		workControl.getWorkByDate(context,date);
	}
	
	public void getWorkListDateSuccessed(final WorkEntity workEntity){
		lvDownPullListView.setVisibility(DownPullListView.VISIBLE);
		lvDownPullListView.onRefreshComplete();
		// Each load builds a new adapter over workEntity.dataList, replacing the previous rows.
		mWorkListAdapter = new WorkListAdapter(this, workEntity.dataList);
		lvDownPullListView.setAdapter(mWorkListAdapter);
		lvDownPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's tag must hold its date as a String, or this cast throws.
				ExpDate = (String) view.getTag();
				lvDownPullListView.setVisibility(View.GONE);
				//显示ExpendableListView
				refreshWorkSubChildBeanByDate(ExpDate);
			}
		});
	}

	public void getWorkListDateFailed(Context context, String errorMsg){
		// Shown again because the refresh button hides both lists before reloading.
		lvDownPullListView.setVisibility(View.VISIBLE);
		lvDownPullListView.onRefreshComplete();
		ToastUtil.ToastLengthLong(context, errorMsg);
	}
	
	@SuppressWarnings("deprecation")
	public void showDateWorkExpListView(WorkSubChildEntity workSubChildBean){
		expendWorkListView.onRefreshComplete();
		lvDownPullListView.setVisibility(View.GONE);
		expendWorkListView.setVisibility(View.VISIBLE);
		mWorkExpandableListAdapter = new WorkExpandableListViewAdapter(this, workSubChildBean.workSubBeanList);
		expendWorkListView.setAdapter(mWorkExpandableListAdapter);
		mWorkExpandableListAdapter.notifyDataSetChanged();
		//展开ExpandableListView
		TranslateAnimation anim = new TranslateAnimation(ScreenUtil.getScreenWidth(this), 0, 0, 0);
		anim.setDuration(200);
		expendWorkListView.startAnimation(anim);
		isExpShow = true;
		// Every group is expanded, so all the work for the date is visible at once.
		for(int i=0; i<workSubChildBean.workSubBeanList.size(); i++){
			expendWorkListView.expandGroup(i);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void hideDateWorkExpListView(){
		// Reverse of the show animation: the expandable list slides out to the right while the
		// date list slides in from the right, each over 200 ms.
		TranslateAnimation anim = new TranslateAnimation(0, ScreenUtil.getScreenWidth(this), 0, 0);
		anim.setDuration(200);
		expendWorkListView.startAnimation(anim);
		expendWorkListView.setVisibility(View.GONE);
		lvDownPullListView.setVisibility(View.VISIBLE);
		TranslateAnimation anim1 = new TranslateAnimation(ScreenUtil.getScreenWidth(this), 0, 0, 0);
		anim1.setDuration(200);
		lvDownPullListView.startAnimation(anim1);
		isExpShow = false;
	}
	
	public void getWorkListByDateFailed(Context context, String errorMsg){
		expendWorkListView.onRefreshComplete();
		// Restores whichever list the refresh button hid, going by isExpShow.
		if(isExpShow){
			expendWorkListView.setVisibility(View.VISIBLE);
		}else{
			lvDownPullListView.setVisibility(View.VISIBLE);
		}
		ToastUtil.ToastLengthLong(context, errorMsg);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(WorkDetailActivity.REFRESH_WORKLIST){
			// The flag is cleared before reloading, so one commit causes one reload of the date in
			// ExpDate.
			WorkDetailActivity.REFRESH_WORKLIST = false;
			refreshWorkSubChildBeanByDate(ExpDate);
		}
	}

	private class WidgetOnClickListener implements View.OnClickListener{
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			if(v == lyBtnBack){
				if(isExpShow){
					hideDateWorkExpListView();
					// REFRESH_WORKDATELIST is checked only on leaving the expanded view, so the
					// date list reloads as it comes back into view.
					if(WorkDetailActivity.REFRESH_WORKDATELIST){
						WorkDetailActivity.REFRESH_WORKDATELIST = false;
						refreshHomeWorkListViewData();
					}
				}else{
					finish();
				}
			}else if(v == lyBtnRefresh){
				// Both lists stay hidden until a callback shows the refreshed one again.
				lvDownPullListView.setVisibility(View.GONE);
				expendWorkListView.setVisibility(View.GONE);
				if(isExpShow){
					refreshWorkSubChildBeanByDate(ExpDate);
				}else{
					refreshHomeWorkListViewData();
				}
			}else if(v == lvDownPullListView){
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same steps as the on-screen back button.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isExpShow){
				hideDateWorkExpListView();
				if(WorkDetailActivity.REFRESH_WORKDATELIST){
					WorkDetailActivity.REFRESH_WORKDATELIST = false;
					refreshHomeWorkListViewData();
				}
			}else{
				finish();
			}
		}
		// Returns false even after handling back, so the event is reported as not consumed.
		return false;
	}
}
