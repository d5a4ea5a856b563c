package com.melsarel.app.market.lib.fragment_view;

import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;

/**
 * 排行：评分最高，列表显示评分
 */
public class AppMarketAppraiseBestFragment extends AppMarketAppListFragment {

	@Override
	protected boolean isShowRating() {
		return true;
	}

	@Override
	protected void downloadData(int pageNum, int pageSize, AppMarketControl.DataCallBack dataCallBack) {
		control.downloadAppMarketRecommApplicationEntitys(getActivity(), AppMarketSystemInfo.TYPE_ID_RANK[3], pageNum, pageSize, "", dataCallBack);
	}
}
