package com.melsarel.app.market.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapter;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapterForChild;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapterForParent;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.entity.PageEntity;
import com.melsarel.library.view.PageListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 按关键字搜索应用，结果分页显示；ACTION_FROM决定学生版或家长版列表
 */
public class AppMarketAppSearchActivity extends BaseActivity {

	private EditText etKeyword;
	private PageListView mPageListView;
	private AppMarketAppAdapter adapter;
	private PageEntity<AppMarketApplicationEntity> mPageEntitys = new PageEntity<AppMarketApplicationEntity>();
	private AppMarketControl control = new AppMarketControl();
	private int mActionFrom;
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_market_search);
		mActionFrom = getIntent().getIntExtra("ACTION_FROM", 0);
		etKeyword = (EditText) findViewById(R.id.et_title_bar_search);
		Button btnSearch = (Button) findViewById(R.id.btn_title_bar_main_right);
		mPageListView = (PageListView) findViewById(R.id.pagelistview);
		if (mActionFrom == 0) {
			adapter = new AppMarketAppAdapterForChild(this, mPageEntitys.getEntitys());
		} else {
			adapter = new AppMarketAppAdapterForParent(this, mPageEntitys.getEntitys());
		}
		mPageListView.setAdapter(adapter);
		mPageListView.hideFotterMoreView();
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keyword = etKeyword.getText().toString().trim();
				mPageEntitys.clearDatas();
				mPageEntitys.setPageNum(1);
				adapter.notifyDataSetChanged();
				mPageListView.setIsNoMore(false);
				mPageListView.prepareForRefreshMore();
				search();
			}
		});
		mPageListView.setOnLoadMoreListener(new PageListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (!mPageListView.getIsNoMore()) {
					search();
				}
			}
		});
		mPageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AppMarketAppSearchActivity.this, AppMarketAppDetailsActivity.class);
				intent.putExtra("ACTION_FROM", mActionFrom);
				intent.putExtra("APPLICATION_ID", mPageEntitys.getEntitys().get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void search() {
		control.downloadAppMarketAppEntitysByKeywordsAndCategory(this, "", mPageEntitys.getPageNum(),
				mPageEntitys.getPageSize(), keyword, new AppMarketControl.DataCallBack() {

					@Override
					@SuppressWarnings("unchecked")
					public void callBack(Map<String, Object> map) {
						if (map != null && map.size() > 0) {
							if (map.get("ret").equals(0)) {
								mPageEntitys.setCount((Integer) map.get("count"));
								mPageEntitys.addAllEntitys((ArrayList<AppMarketApplicationEntity>) map.get("list"));
								mPageEntitys.setPageNum(mPageEntitys.getPageNum() + 1);
								if (mPageEntitys.getEntitys().size() >= mPageEntitys.getCount()) {
									mPageListView.setIsNoMore(true);
									mPageListView.hideFotterMoreView();
								}
								adapter.notifyDataSetChanged();
							} else if (map.get("msg") != null) {
								ToastUtil.ToastLengthShort(AppMarketAppSearchActivity.this, map.get("msg").toString());
							}
						}
						mPageListView.onLoadMoreComplete();
					}
				});
	}

	@Override
	protected void onDestroy() {
		adapter.unregisterBroadCastReceiver();
		super.onDestroy();
	}
}
