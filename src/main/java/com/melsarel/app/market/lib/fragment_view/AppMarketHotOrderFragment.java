package com.melsarel.app.market.lib.fragment_view;

import com.melsarel.app.market.lib.control.AppMarketControl;

/**
 * 排行：热门
 */
public class AppMarketHotOrderFragment extends AppMarketAppListFragment {

	@Override
	protected void downloadData(int pageNum, int pageSize, AppMarketControl.DataCallBack dataCallBack) {
		control.downloadAppMarketHotApplicationEntitys(getActivity(), pageNum, pageSize, "", dataCallBack);
	}
}
