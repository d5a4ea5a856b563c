package com.melsarel.app.market.lib.fragment_view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.adapter.AppMarketCategoryAdapter;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketCategoryEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 一级分类页：上方为其子分类，下方为选中子分类的应用（默认第一个子分类）
 */
public class AppMarketBaseCategoryFragment extends AppMarketAppListFragment {

	private int parentId;
	private Map<Integer, ArrayList<AppMarketCategoryEntity>> allTypeMap;
	private ArrayList<AppMarketCategoryEntity> subTypes;
	/** 选中的子分类id，-1为未选 */
	private int typeId = -1;

	public void setData(int parentId, Map<Integer, ArrayList<AppMarketCategoryEntity>> allTypeMap) {
		this.parentId = parentId;
		this.allTypeMap = allTypeMap;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.app_market_category_fragment;
	}

	@Override
	protected boolean canLoad() {
		return typeId != -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		subTypes = allTypeMap == null ? null : allTypeMap.get(parentId);
		if (typeId == -1 && subTypes != null && !subTypes.isEmpty()) {
			typeId = subTypes.get(0).getId();
		}
		View view = super.onCreateView(inflater, container, savedInstanceState);
		GridView gridView = (GridView) view.findViewById(R.id.gridview_base);
		gridView.setAdapter(new AppMarketCategoryAdapter(getActivity(), subTypes));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				typeId = subTypes.get(position).getId();
				refreshData();
			}
		});
		return view;
	}

	@Override
	protected void downloadData(int pageNum, int pageSize, AppMarketControl.DataCallBack dataCallBack) {
		control.downloadAppMarketAppEntitysByTypeId(getActivity(), typeId, pageNum, pageSize, "", dataCallBack);
	}
}
