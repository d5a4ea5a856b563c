package com.melsarel.app.market.lib.fragment_view;

import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;

/**
 * 排行：最新发布
 */
public class AppMarketReleaseNewFragment extends AppMarketAppListFragment {

	@Override
	protected void downloadData(int pageNum, int pageSize, AppMarketControl.DataCallBack dataCallBack) {
		control.downloadAppMarketRecommApplicationEntitys(getActivity(), AppMarketSystemInfo.TYPE_ID_RANK[1], pageNum, pageSize, "", dataCallBack);
	}
}
