/*
 * Shows the installed apps in a paged list under a custom title bar whose text comes from the
 * launching intent. Each time the screen resumes, and only when that title equals the
 * str_installed string, it shows a progress dialog and asks AppMarketControl to reload the apps
 * into a list shared with the adapter. When the control calls back, the adapter is created on the
 * first reply and notified on later ones, and the list footer is hidden.
 */
package com.melsarel.app.market.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.adapter.AppMarketInstalledAppAdapter;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketInstalledAppEntity;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.view.PageListView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description (已安装应用)
 * @ClassName AppMarketMenuInstalledActivity
 */
public class AppMarketMenuInstalledActivity extends BaseActivity {

	public static final String INSTALLED_APP_ENTITY = "intalledAppEntity";

	private ImageView ivTitleBarMainBack; // 返回
	private TextView tvTitleBarMainTitle; // 标题

	private String title;

	private PageListView mPageListView;
	private AppMarketInstalledAppAdapter adapter;
	/**
	 * The one list instance handed both to updateInstalledApp and to the adapter constructor; it
	 * is never replaced, so notifying the adapter after the callback redraws from this same
	 * object.
	 */
	private List<AppMarketInstalledAppEntity> mDatalist = new LinkedList<AppMarketInstalledAppEntity>();
    private AppMarketControl control;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature must be requested before setContentView, and setFeatureInt can
		// only set the title layout after it, so these three calls keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.app_market_app_installed_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar_common);
		title = getIntent().getStringExtra("menuItemDetailTitle");
		// setValue and setListener use the views found here, so setView has to run first.
		setView();
		setValue();
		setListener();
	}

	private void setView() {
		ivTitleBarMainBack = (ImageView) findViewById(R.id.img_title_bar_main_back);
		tvTitleBarMainTitle = (TextView) findViewById(R.id.txt_title_bar_main_title);
		mPageListView = (PageListView) findViewById(R.id.pagelistview_menu_installed);
	}

	private void setValue() {
		tvTitleBarMainTitle.setText(title);
		ivTitleBarMainBack.setImageDrawable(getResources().getDrawable(
				R.drawable.app_market_go_back));
		control = new AppMarketControl();
	}

	/**
	 * The adapter is created only once, on the first callback. Later calls only notify it, even
	 * when the list is empty.
	 */
	private void setAdapter() {
		if (adapter == null) {
			adapter = new AppMarketInstalledAppAdapter(this, mDatalist);
			mPageListView.setAdapter(adapter);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		mPageListView.hideFotterMoreView();
	}

	private void setListener() {
		ivTitleBarMainBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and again on every return from another screen, so the list is
		// reloaded each time.
		installedRefresh();
	}

	//已安装应用界面刷新
	private void installedRefresh(){
		// With any other title nothing is loaded and no adapter is ever set on the list.
		if(title.equals(getResources().getString(R.string.str_installed))){
			//每次回到本界面时都重新加载已安装应用
			if (control != null) {
				control.showProgressDialog(this, null);
				control.updateInstalledApp(this, mDatalist, installedAppDataCallBack);
			}
		}
	}



	private AppMarketControl.DataCallBack installedAppDataCallBack = new AppMarketControl.DataCallBack() {

		@Override
		public void callBack(Map<String, Object> result) {
			setAdapter();
		}
	};
}
