/*
 * Shows a paged list of app-market subjects loaded through AppMarketControl, ten per page.
 * onCreate finds the views, binds the adapter and requests the first page. Each later page is
 * requested when the list asks to load more, until a short page marks the end. dataCallBack
 * appends every successful page to the shared PageEntity, advances its page number, caches the
 * page through AppMarketSubjectDao and refreshes the adapter. Tapping a row opens
 * AppMarketSubjectAppActivity with the row position, which that screen uses as an index into the
 * DAO's cached subjects.
 */
package com.melsarel.app.market.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.adapter.AppMarketSubjectAdapter;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.dao.AppMarketSubjectDao;
import com.melsarel.app.market.lib.entity.AppMarketSubjectEntity;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.entity.PageEntity;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.view.PageListView;

import java.util.ArrayList;
import java.util.Map;

public class AppMarketSubjectActivity extends BaseActivity {

	public static final String SUBJECT_ID = "subject_id";
	/**
	 * Intent extra key for the tapped row position; AppMarketSubjectAppActivity reads it with this
	 * same constant.
	 */
	public static final String CUR_SUBJECT_INDEX = "cur_subject_index";
	
	private PageListView mPageListView;
	private LinearLayout emptyView;
	private boolean isFirstLoadData = true;
	private boolean isRefreshing;
	private AppMarketSubjectAdapter adapter;
	private PageEntity<AppMarketSubjectEntity> mPageEntitys = new PageEntity<AppMarketSubjectEntity>();
	private AppMarketControl control;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容区域为自定义View
		setContentView(R.layout.app_market_subject_activity);
		//初始化容器
		setView();
		//初始化实体类中的值
		setValue();
		//设置各个组件对应的事件监听器
		setListener();
		
	}
	
	/**
	 * 初始化容器方法
	 */
	private void setView() {
		mPageListView = (PageListView) findViewById(R.id.pagelistview_subject);
		emptyView = (LinearLayout) findViewById(R.id.lly_no_info);
	}

	/**
	 * 初始化实体类中的值
	 */
	private void setValue() {
		int actionFrom = LibConstantSharedPreference.getAgeGroup(this);
		if(actionFrom != 1){
			actionFrom = AppMarketMainActivity.actionFrom;
		}
		mPageEntitys.setPageSize(10);
		// Binds the still empty adapter first, so each later response only reaches the
		// notifyDataSetChanged branch of setAdapter.
		setAdapter();
		if (isFirstLoadData) {
			isFirstLoadData = false;
			mPageListView.prepareForRefreshMore();
			control = new AppMarketControl();
			// The control is created here before setListener runs, because the load-more listener
			// reuses it for every later page.
			control.downloadAppMarketSubjectEntitys(this, mPageEntitys.getPageNum(), mPageEntitys.getPageSize(), dataCallBack);
		}
		if(isRefreshing){
			mPageListView.prepareForRefreshMore();
		}
		
	}

	/**
	 * 设置页面各个组件的监听
	 */
	private void setListener(){

		// 设置pagelistview的滚动监听
		mPageListView.setOnLoadMoreListener(new PageListViewOnLoadMoreListener());
		// 设置pagelistview的单击监听
		mPageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/*
			 * 绑定专题列表单击监听器，跳转到相应的专题应用页面
			 */
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intentAppDetail = new Intent(getApplicationContext(),
						AppMarketSubjectAppActivity.class);
				intentAppDetail.putExtra("ACTION_FROM", AppMarketMainActivity.actionFrom);
				// Passes the list position rather than a subject id, so the row tapped and the
				// DAO's cached entry at that index need to match for the right subject to open.
				intentAppDetail.putExtra(CUR_SUBJECT_INDEX, position);
				startActivity(intentAppDetail);
			}
		});
		
	}
	
	/**
	 * 设置列表滚动监听器
	 */
	private class PageListViewOnLoadMoreListener implements PageListView.OnRefreshListener{

		@Override
		public void onRefresh() {
			// Once a short page has set no-more, scrolling to the end sends no further request.
			if(!mPageListView.getIsNoMore()){
				control.downloadAppMarketSubjectEntitys(AppMarketSubjectActivity.this, mPageEntitys.getPageNum(), mPageEntitys.getPageSize(), dataCallBack);
			}
		}
		
	}
	 /** 
	 * <dl>
	 * 描述: 实现接口 DataCallBack
	 * 方法: callBack
	 * @param map
	 * </dl>
	 */
	private AppMarketControl.DataCallBack dataCallBack = new AppMarketControl.DataCallBack() {

		@Override
		public void callBack(Map<String, Object> map) {
			isRefreshing = false;
			if(map != null && map.size() > 0){
				// On success the page number advances by one, so the next request asks for the
				// following page. Any other ret shows the server's msg as a toast and leaves the
				// page number unchanged, so the next load-more retries the same page.
				if (map.get("ret").equals(0)) {
					// 加载列表数据
					Integer count = (Integer) map.get("count");
					mPageEntitys.setCount(count);
					ArrayList<AppMarketSubjectEntity> subjectEntitys = (ArrayList<AppMarketSubjectEntity>) map.get("list");
					mPageEntitys.addAllEntitys(subjectEntitys);
					mPageEntitys.setPageNum(mPageEntitys.getPageNum()+1);
					
					saveList(subjectEntitys);
					
					// With page size 10, a page of 7 subjects or no list at all ends paging and
					// hides the footer.
					if(subjectEntitys == null || subjectEntitys.size() < mPageEntitys.getPageSize()){
						mPageListView.setIsNoMore(true);
						mPageListView.hideFotterMoreView();
					}
					setAdapter();	
				} else {
					ToastUtil.ToastLengthShort(getApplicationContext(), map.get("msg").toString());
				}
			}
			// Runs on every outcome, including a null or empty map, so the list leaves its loading
			// state.
			mPageListView.onLoadMoreComplete();
		}

	};
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * 设置Adapter
	 */
	private void setAdapter(){
		
		// The adapter is built once over the PageEntity's entity list, and later calls only notify
		// it, so appended subjects show without rebuilding.
		if (adapter == null){
			adapter = new AppMarketSubjectAdapter(getApplicationContext(),
					mPageEntitys.getEntitys());
			mPageListView.setAdapter(adapter);
		}
		if(mPageListView.getAdapter() == null){
			mPageListView.setAdapter(adapter);
		}else{	
			adapter.notifyDataSetChanged();
		}

		// A server count of 0 shows the no-info layout instead of rows.
		if(mPageEntitys.getCount() == 0){
			mPageListView.setEmptyView(emptyView);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 列表缓存
	 * @param list
	 */
	private void saveList(ArrayList<AppMarketSubjectEntity> list){
		AppMarketSubjectDao subjectDao = new AppMarketSubjectDao(this);
		subjectDao.refreshAllApp(list);
	}
}
