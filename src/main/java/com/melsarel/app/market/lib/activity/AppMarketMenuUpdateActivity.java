/*
 * Lists installed apps that have updates, fetched page by page through AppMarketControl. onCreate
 * sets up the custom title bar and views. onResume clears the page state and requests a page. The
 * shared callback appends each page, advances the page number, refreshes the adapter and
 * broadcasts the total update count. Scrolling to the end requests the next page until that total
 * is reached.
 */
package com.melsarel.app.market.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.adapter.AppMarketUpdateAppAdapter;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketInstalledAppEntity;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.entity.PageEntity;
import com.melsarel.library.view.PageListView;

import java.util.ArrayList;
import java.util.Map;

public class AppMarketMenuUpdateActivity extends BaseActivity {

	public static final String INSTALLED_APP_ENTITY = "intalledAppEntity";

	private PageListView mPageListView;

	private LinearLayout emptyView;
	private ImageView ivTitleBarMainBack;
	private TextView tvTitleBarMainTitle;

	private AppMarketUpdateAppAdapter updateAppAdapter;

	private AppMarketControl control;
	private PageEntity<AppMarketInstalledAppEntity> mPageEntitys;

	private String title;
	private boolean isRefreshing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView and its layout set after
		// it, so these calls keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.app_market_app_update_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_common);

		// setValue writes into the title view found by setView, and setListener uses the list view
		// and control made earlier, so this order matters.
		setView();
		setValue();
		setListener();
	}

	@Override
	protected void onResume() {
		
		// Runs on every resume, so coming back to this screen drops the listed apps and downloads
		// them again.
		mPageEntitys.clearDatas();
		control.showProgressDialog(this, null);
		control.downloadAppMarketUpdateAppEntitys(this, mPageEntitys.getPageNum(), mPageEntitys.getPageSize(), updateAppDataCallBack);
		super.onResume();
	}

	private void setView() {
		ivTitleBarMainBack = (ImageView) findViewById(R.id.img_title_bar_main_back);
		tvTitleBarMainTitle = (TextView) findViewById(R.id.txt_title_bar_main_title);
		mPageListView = (PageListView) findViewById(R.id.pagelistview_menu_update);
		emptyView = (LinearLayout) findViewById(R.id.lly_no_info);

	}

	private void setValue() {

		mPageEntitys = new PageEntity<AppMarketInstalledAppEntity>();

		title = getIntent().getStringExtra("menuItemDetailTitle");
		tvTitleBarMainTitle.setText(title);
		mPageListView.prepareForRefreshMore();

		control = new AppMarketControl();

	}

	private void setListener() {

		ivTitleBarMainBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPageListView.setOnLoadMoreListener(new PageListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Once setAdapter has marked the list as having no more items, further
				// scroll-to-end events send no request.
				if (!mPageListView.getIsNoMore()) {
					control.downloadAppMarketUpdateAppEntitys(AppMarketMenuUpdateActivity.this, mPageEntitys.getPageNum(), mPageEntitys.getPageSize(), updateAppDataCallBack);
				}
			}
		});

	}

	private void setAdapter() {

		if (updateAppAdapter == null) {
			updateAppAdapter = new AppMarketUpdateAppAdapter(this, mPageEntitys.getEntitys());
			mPageListView.setAdapter(updateAppAdapter);
		} else {

			updateAppAdapter.notifyDataSetChanged();
		}

		// The stored count is the server's total, so paging stops once the adapter shows that
		// many. For example, a total of 25 with pages of 10 stops after the third page, when the
		// adapter holds 25.
		if (!isRefreshing && mPageEntitys.getCount() <= updateAppAdapter.getCount()) {
			mPageListView.hideFotterMoreView();
			mPageListView.setIsNoMore(true);
		}

		// A total of zero shows the placeholder layout in place of the empty list.
		if (mPageEntitys.getCount() == 0) {
			mPageListView.setEmptyView(emptyView);
		}
	}

	private AppMarketControl.DataCallBack updateAppDataCallBack = new AppMarketControl.DataCallBack() {

		@Override
		public void callBack(Map<String, Object> map) {

			isRefreshing = false;

			if (map != null && map.size() > 0) {

				// ret is compared with a boxed Integer 0; any other value shows the server's msg
				// text.
				if (map.get("ret").equals(0)) {

					Integer count = (Integer) map.get("count");
					mPageEntitys.setCount(count);

					@SuppressWarnings("unchecked")
					ArrayList<AppMarketInstalledAppEntity> appEntitys = (ArrayList<AppMarketInstalledAppEntity>) map.get("list");
					mPageEntitys.addAllEntitys(appEntitys);
					// The page advances only after a successful response, so a failed load-more
					// asks for the same page again.
					mPageEntitys.setPageNum(mPageEntitys.getPageNum() + 1);
					setAdapter();
					
					// 广播可更新应用的数量
					Intent intent = new Intent("txtw_app_market_lib.ACTION_REFRESH_UPDATE_APP_NUM");
					intent.putExtra("update_num", count);
					
					sendBroadcast(intent);
				} else {
					ToastUtil.ToastLengthShort(AppMarketMenuUpdateActivity.this, map.get("msg").toString());

				}
			}

			// Runs for every response, including failures and null or empty maps, so the list's
			// load-more state is always released.
			mPageListView.onLoadMoreComplete();
		}
	};
}
