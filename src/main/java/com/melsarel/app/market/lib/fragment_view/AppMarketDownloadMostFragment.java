package com.melsarel.app.market.lib.fragment_view;

import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;

/**
 * 排行：下载最多
 */
public class AppMarketDownloadMostFragment extends AppMarketAppListFragment {

	@Override
	protected void downloadData(int pageNum, int pageSize, AppMarketControl.DataCallBack dataCallBack) {
		control.downloadAppMarketRecommApplicationEntitys(getActivity(), AppMarketSystemInfo.TYPE_ID_RANK[2], pageNum, pageSize, "", dataCallBack);
	}
}
