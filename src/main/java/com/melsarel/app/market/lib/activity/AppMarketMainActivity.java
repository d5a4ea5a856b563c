package com.melsarel.app.market.lib.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用市场首页：底部单选按钮切换的各标签页（推荐、排行、分类、猜你喜欢、专题，家长版另有家长页），
 * 右侧滑出菜单（更新、已安装、设置）。
 */
public class AppMarketMainActivity extends ActivityGroup {

	/** 入口：0 学生版（下载安装），1 家长版（推荐） */
	public static int actionFrom = 0;
	/** 各标签页当前所在的子页：0 推荐，1 排行，2 分类；子页为第一页时才可滑出菜单 */
	public static Map<Integer, Integer> slideFlags = new HashMap<Integer, Integer>();

	public static final String ACTION_SLIDING_MENU = "txtw_app_market_lib.ACTION_SLIDING_MENU";
	public static final String ACTION_REFRESH_UPDATE_APP_NUM = "txtw_app_market_lib.ACTION_REFRESH_UPDATE_APP_NUM";

	private static final int[] TAB_IDS = { R.id.commend, R.id.order, R.id.category, R.id.guess, R.id.subject, R.id.parent };
	private static final Class<?>[] TAB_ACTIVITYS = { AppMarketCommendActivity.class, AppMarketOrderActivity.class,
			AppMarketCategoryActivity.class, AppMarketGuessActivity.class, AppMarketSubjectActivity.class,
			AppMarketParentActivity.class };

	private TabHost tabHost;
	private RadioGroup radioGroup;
	private SlidingDrawer slidingMenu;
	private TextView tvUpdateNum;
	private MarketBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_market_main);
		actionFrom = getIntent().getIntExtra("ACTION_FROM", 0);
		slideFlags.clear();

		tabHost = (TabHost) findViewById(R.id.tabHost);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup_main);
		slidingMenu = (SlidingDrawer) findViewById(R.id.slidingMenu);
		tvUpdateNum = (TextView) findViewById(R.id.tv_update_num);

		tabHost.setup(getLocalActivityManager());
		for (int i = 0; i < TAB_IDS.length; i++) {
			String tag = String.valueOf(TAB_IDS[i]);
			Intent intent = new Intent(this, TAB_ACTIVITYS[i]);
			intent.putExtra("ACTION_FROM", actionFrom);
			tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent));
		}
		// 家长页只在家长版显示
		findViewById(R.id.parent).setVisibility(actionFrom == 1 ? View.VISIBLE : View.GONE);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				tabHost.setCurrentTabByTag(String.valueOf(checkedId));
				setCanSlidingMenu(canSlidingMenu(checkedId));
			}
		});
		radioGroup.check(R.id.commend);

		MenuOnClickListener listener = new MenuOnClickListener();
		findViewById(R.id.ll_menu_update).setOnClickListener(listener);
		findViewById(R.id.ll_menu_installed).setOnClickListener(listener);
		findViewById(R.id.ll_menu_setting).setOnClickListener(listener);

		receiver = new MarketBroadcastReceiver();
		IntentFilter filter = new IntentFilter(ACTION_SLIDING_MENU);
		filter.addAction(ACTION_REFRESH_UPDATE_APP_NUM);
		registerReceiver(receiver, filter);
	}

	/**
	 * 推荐、排行、分类页在其第一个子页时可滑出菜单，其他标签页总可滑出
	 */
	private boolean canSlidingMenu(int tabId) {
		Integer key = null;
		if (tabId == R.id.commend) {
			key = 0;
		} else if (tabId == R.id.order) {
			key = 1;
		} else if (tabId == R.id.category) {
			key = 2;
		}
		Integer page = key == null ? null : slideFlags.get(key);
		return page == null || page == 0;
	}

	private void setCanSlidingMenu(boolean canSlidingMenu) {
		if (canSlidingMenu) {
			slidingMenu.unlock();
		} else {
			slidingMenu.lock();
		}
	}

	private class MenuOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent;
			int title;
			if (v.getId() == R.id.ll_menu_update) {
				intent = new Intent(AppMarketMainActivity.this, AppMarketMenuUpdateActivity.class);
				title = R.string.str_update;
			} else if (v.getId() == R.id.ll_menu_installed) {
				intent = new Intent(AppMarketMainActivity.this, AppMarketMenuInstalledActivity.class);
				title = R.string.str_installed;
			} else {
				intent = new Intent(AppMarketMainActivity.this, AppMarketMenuSettingActivity.class);
				title = R.string.str_setting;
			}
			intent.putExtra("menuItemDetailTitle", getString(title));
			startActivity(intent);
			slidingMenu.close();
		}
	}

	private class MarketBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_SLIDING_MENU.equals(intent.getAction())) {
				setCanSlidingMenu(intent.getBooleanExtra("canSlidingMenu", true));
			} else {
				int num = intent.getIntExtra("update_num", 0);
				tvUpdateNum.setText(String.valueOf(num));
				tvUpdateNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
