package com.melsarel.app.market.lib.fragment_view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.adapter.AdvertAdapter;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AdvertEntity;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;
import com.melsarel.app.market.lib.views.AdvertViewPager;

import java.util.ArrayList;
import java.util.Map;

/**
 * 官方推荐：顶部轮播广告，下面是推荐应用列表
 */
public class AppMarketGwCommAppFragment extends AppMarketAppListFragment {

	private AdvertViewPager vpAdvert;

	@Override
	protected int getLayoutId() {
		return R.layout.app_market_gw_comm_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		vpAdvert = (AdvertViewPager) view.findViewById(R.id.vp_advert);
		control.downloadAppMarketAdvertisements(getActivity(), new AppMarketControl.DataCallBack() {

			@Override
			@SuppressWarnings("unchecked")
			public void callBack(Map<String, Object> map) {
				if (getActivity() != null && map != null && map.size() > 0 && map.get("ret").equals(0)) {
					vpAdvert.setAdapter(new AdvertAdapter((ArrayList<AdvertEntity>) map.get("list"), getActivity()));
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		vpAdvert.onResume();
	}

	@Override
	public void onStop() {
		vpAdvert.onStop();
		super.onStop();
	}

	@Override
	protected void downloadData(int pageNum, int pageSize, AppMarketControl.DataCallBack dataCallBack) {
		control.downloadAppMarketRecommApplicationEntitys(getActivity(), AppMarketSystemInfo.TYPE_ID_COMMEND[0], pageNum, pageSize, "", dataCallBack);
	}
}
