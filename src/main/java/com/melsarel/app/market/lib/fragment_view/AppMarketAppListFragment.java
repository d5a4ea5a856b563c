package com.melsarel.app.market.lib.fragment_view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.activity.AppMarketAppDetailsActivity;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapter;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapterForChild;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapterForParent;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.entity.PageEntity;
import com.melsarel.library.view.PageListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分页应用列表页的公共部分：按页请求、滚动到底加载下一页、点击打开应用详情。
 * 子类给出布局和每页的请求。
 */
public abstract class AppMarketAppListFragment extends Fragment {

	protected static final int PAGE_SIZE = 10;

	protected PageListView mPageListView;
	private LinearLayout emptyView;
	protected AppMarketAppAdapter adapter;
	protected PageEntity<AppMarketApplicationEntity> mPageEntitys = new PageEntity<AppMarketApplicationEntity>();
	protected AppMarketControl control = new AppMarketControl();
	/** 一页请求未返回前不再请求 */
	private boolean isLoading;
	/** 每次刷新递增，旧请求的返回不再处理 */
	private int requestGen;

	/**
	 * 请求第pageNum页
	 */
	protected abstract void downloadData(int pageNum, int pageSize, AppMarketControl.DataCallBack dataCallBack);

	protected int getLayoutId() {
		return R.layout.app_market_fragment;
	}

	/**
	 * 学生版（actionFrom为0）下载安装，家长版推荐
	 */
	protected AppMarketAppAdapter createAdapter() {
		if (AppMarketMainActivity.actionFrom == 0) {
			return new AppMarketAppAdapterForChild(getActivity(), mPageEntitys.getEntitys(), isShowRating());
		}
		return new AppMarketAppAdapterForParent(getActivity(), mPageEntitys.getEntitys(), isShowRating());
	}

	protected boolean isShowRating() {
		return false;
	}

	/**
	 * 是否已可请求（如分类页需先选定子分类）
	 */
	protected boolean canLoad() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		mPageListView = (PageListView) view.findViewById(R.id.pagelistview);
		emptyView = (LinearLayout) view.findViewById(R.id.lly_no_info);
		mPageEntitys.setPageSize(PAGE_SIZE);
		if (adapter == null) {
			adapter = createAdapter();
		}
		mPageListView.setAdapter(adapter);
		mPageListView.setOnLoadMoreListener(new PageListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (!mPageListView.getIsNoMore() && !isLoading && canLoad()) {
					isLoading = true;
					downloadData(mPageEntitys.getPageNum(), mPageEntitys.getPageSize(), callBackFor(requestGen));
				}
			}
		});
		mPageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position - mPageListView.getHeaderViewsCount();
				if (index >= 0 && index < mPageEntitys.getEntitys().size()) {
					Intent intent = new Intent(getActivity(), AppMarketAppDetailsActivity.class);
					intent.putExtra("ACTION_FROM", AppMarketMainActivity.actionFrom);
					intent.putExtra("APPLICATION_ID", mPageEntitys.getEntitys().get(index).getId());
					startActivity(intent);
				}
			}
		});
		refreshData();
		return view;
	}

	/**
	 * 清空列表，从第一页重新加载
	 */
	public void refreshData() {
		requestGen++;
		isLoading = false;
		mPageEntitys.clearDatas();
		mPageEntitys.setPageNum(1);
		mPageEntitys.setCount(0);
		adapter.notifyDataSetChanged();
		mPageListView.setIsNoMore(false);
		if (canLoad()) {
			mPageListView.prepareForRefreshMore();
			isLoading = true;
			downloadData(mPageEntitys.getPageNum(), mPageEntitys.getPageSize(), callBackFor(requestGen));
		} else {
			mPageListView.setEmptyView(emptyView);
		}
	}

	private AppMarketControl.DataCallBack callBackFor(final int gen) {
		return new AppMarketControl.DataCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				if (gen == requestGen) {
					dataCallBack.callBack(map);
				}
			}
		};
	}

	private AppMarketControl.DataCallBack dataCallBack = new AppMarketControl.DataCallBack() {

		@Override
		@SuppressWarnings("unchecked")
		public void callBack(Map<String, Object> map) {
			isLoading = false;
			if (getActivity() == null) {
				return;
			}
			if (map != null && map.size() > 0) {
				if (map.get("ret").equals(0)) {
					mPageEntitys.setCount((Integer) map.get("count"));
					ArrayList<AppMarketApplicationEntity> entitys = (ArrayList<AppMarketApplicationEntity>) map.get("list");
					mPageEntitys.addAllEntitys(entitys);
					mPageEntitys.setPageNum(mPageEntitys.getPageNum() + 1);
					// 不足一页或已达总数即无下一页
					if (entitys.size() < mPageEntitys.getPageSize()
							|| mPageEntitys.getEntitys().size() >= mPageEntitys.getCount()) {
						mPageListView.setIsNoMore(true);
						mPageListView.hideFotterMoreView();
					}
					adapter.notifyDataSetChanged();
					if (mPageEntitys.getCount() == 0) {
						mPageListView.setEmptyView(emptyView);
					}
				} else {
					ToastUtil.ToastLengthShort(getActivity(), map.get("msg").toString());
				}
			}
			mPageListView.onLoadMoreComplete();
		}
	};

	@Override
	public void onDestroy() {
		if (adapter != null) {
			adapter.unregisterBroadCastReceiver();
		}
		super.onDestroy();
	}
}
