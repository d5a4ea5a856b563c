/*
 * Shows pages of recommended apps fetched through AppMarketControl with the fixed keyword "gl",
 * PAGE_SIZE apps per request, and only the guess button asks for the next page. onCreate sets up
 * the views, then the adapter and the first download, then the listeners. Each successful callback
 * replaces the shown items with the new page, minus apps already installed. It then advances
 * pageNum and shows the button. mPageEntitys is shared by the adapter, the item-click handler and
 * the callback.
 */
package com.melsarel.app.market.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapter;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapterForChild;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapterForParent;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.entity.PageEntity;
import com.melsarel.library.view.PageListView;

import java.util.ArrayList;
import java.util.Map;

public class AppMarketGuessActivity extends BaseActivity {
	/**
	 * Makes setValue request the first page only once.
	 */
	private boolean isFirstLoadData = true;
	private PageListView mPageListView;
	private PageEntity<AppMarketApplicationEntity> mPageEntitys = new PageEntity<AppMarketApplicationEntity>();// 当前集合
	private AppMarketAppAdapter adapter;// 应用列表适配器
	private static final int PAGE_SIZE = 15;
	/**
	 * Page asked for next; it starts at 1 and rises only after a successful response, so a failed
	 * request asks for the same page again.
	 */
	private int pageNum = 1;
	private boolean isRefreshing;
	private LinearLayout emptyView;
	private Button btnGuess; //试试猜
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_market_guess_activity);
		setView();
		setValue();
		setListener();
	}
	
	private void setView(){
		mPageListView = (PageListView)findViewById(R.id.pagelistview_guess);
		mPageListView.setStrLoadMore(this.getString(R.string.str_try_guess));
		emptyView = (LinearLayout)findViewById(R.id.lly_no_info);
		btnGuess = (Button)findViewById(R.id.btn_guess);
	}
	
	private void setValue(){
		setAdapter();
		if(isFirstLoadData){
			isFirstLoadData = false;
			new AppMarketControl().downloadAppMarketAppEntitysByKeywordsAndCategory(this, "gl", pageNum, PAGE_SIZE, "", dataCallBack);
		}
		// The download replies later, so the count is still 0 here: the list starts with the empty
		// view and the button hidden.
		if(mPageEntitys.getCount() == 0){
			mPageListView.setEmptyView(emptyView);
			btnGuess.setVisibility(View.GONE);
		}
	}
	
	private void setListener(){
		// With the list's own paging listeners cleared, the button is the only way to load more.
		mPageListView.setOnLoadMoreListener(null);
		mPageListView.setOnScrollListener(null);
		btnGuess.setOnClickListener(new PageListViewOnLoadMoreListener());
		mPageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mPageEntitys directly, the same filtered entries the adapter
				// shows.
				AppMarketApplicationEntity appInfo = mPageEntitys.getEntitys().get(position);
				Intent intent = new Intent(AppMarketGuessActivity.this, AppMarketAppDetailsActivity.class);
				intent.putExtra("ACTION_FROM", AppMarketMainActivity.actionFrom);
				intent.putExtra("APPLICATION_ID", appInfo.getId());
				AppMarketGuessActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void setAdapter(){
		if(adapter == null){
			// actionFrom 0 picks the child adapter and any other value picks the parent one; later
			// calls reuse the adapter already made.
			if (AppMarketMainActivity.actionFrom == 0) {
				adapter = new AppMarketAppAdapterForChild(this, mPageEntitys.getEntitys());
			} else {
				adapter = new AppMarketAppAdapterForParent(this, mPageEntitys.getEntitys());
			}
			mPageListView.setAdapter(adapter);
		}
		
		// On later calls the adapter is already attached, so it is refreshed and scrolled to row
		// 0, and a new page starts at the top.
		if(mPageListView.getAdapter() == null){
			mPageListView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
			if(adapter.getCount() > 0){
				mPageListView.setSelection(0);
			}
		}
		// After every refresh the footer is hidden and no-more is set, so the list offers no
		// load-more of its own.
		mPageListView.hideFotterMoreView();
		mPageListView.setIsNoMore(true);
	}

	/**
	 * 加载更多点击事件
	 */
	private class PageListViewOnLoadMoreListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Reopens loading only for this request, so prepareForRefreshMore can show progress
			// until onLoadMoreComplete.
			mPageListView.setIsNoMore(false);
			mPageListView.prepareForRefreshMore();
			new AppMarketControl().downloadAppMarketAppEntitysByKeywordsAndCategory(AppMarketGuessActivity.this, "gl", pageNum, PAGE_SIZE, "", dataCallBack);
		}
	}
	
	/**
	 * 接口回调
	 */
	private AppMarketControl.DataCallBack dataCallBack = new AppMarketControl.DataCallBack() {
		
		@Override
		public void callBack(Map<String, Object> result) {
			isRefreshing = false;
			// A null or empty result still ends the loading state before returning.
			if(result == null || result.size() <= 0){
				mPageListView.onLoadMoreComplete();
				return ;
			}
			
			if(result.get("ret").equals(0)){
				Integer count = (Integer) result.get("count");
				// The previous page is dropped, so each response replaces the items rather than
				// appending to them.
				mPageEntitys.clearDatas();
				if(null != adapter){
					adapter.notifyDataSetChanged();
				}
				
				// count comes from the server and is not reduced by the filtering below.
				mPageEntitys.setCount(count);
				ArrayList<AppMarketApplicationEntity> appEntitys = (ArrayList<AppMarketApplicationEntity>) result.get("list");
				// For example, if page 1 returns 15 apps and 4 are installed, 11 are shown and
				// pageNum becomes 2.
				appEntitys = getRealEntity(AppMarketGuessActivity.this, appEntitys);
				mPageEntitys.addAllEntitys(appEntitys);
				mPageEntitys.setPageNum(mPageEntitys.getPageNum() + 1);
				
			    pageNum++;
				setAdapter();
				// A batch has loaded, so the next one can be asked for.
				btnGuess.setVisibility(View.VISIBLE);
			}else{
				// When ret is not 0, only the server message is shown; pageNum and the list stay
				// unchanged.
				Object msg = result.get("msg");
				if (msg != null) {
					ToastUtil.ToastLengthShort(AppMarketGuessActivity.this, msg.toString());
				}
			}
			
			mPageListView.onLoadMoreComplete();
		}
	};
	
	@Override
	public void onDestroy() {
		// The adapter holds a registered broadcast receiver, which is released before the activity
		// is torn down.
		if (adapter != null) {
			adapter.unregisterBroadCastReceiver();
		}
		super.onDestroy();
	}
	
	/**
	 * Installed packages are gathered first and then removed with removeAll, which avoids changing
	 * the list while looping over it; the input list itself is changed and returned.
	 */
	private ArrayList<AppMarketApplicationEntity> getRealEntity(Context context, ArrayList<AppMarketApplicationEntity> entitys) {
		int size = entitys.size();

		ArrayList<AppMarketApplicationEntity> dealEntitys = new ArrayList<AppMarketApplicationEntity>();
		for (int i = 0; i < size; i++) {
			AppMarketApplicationEntity appInfo = entitys.get(i);
			if (ApplicationManageUtil.checkIsIntalledByPkgName(context, appInfo.getPackageName())) {
				dealEntitys.add(entitys.get(i));
			}
		}

		entitys.removeAll(dealEntitys);
		return entitys;
	}
}
