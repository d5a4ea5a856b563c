package com.melsarel.app.market.lib.fragment_view;

import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapter;
import com.melsarel.app.market.lib.adapter.AppMarketRecommAppAdapter;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;

/**
 * 家长推荐的应用；家长版取消推荐后刷新列表
 */
public class AppMarketRecomAppFragment extends AppMarketAppListFragment {

	@Override
	protected AppMarketAppAdapter createAdapter() {
		if (AppMarketMainActivity.actionFrom == 1) {
			return new AppMarketRecommAppAdapter(this, mPageEntitys.getEntitys());
		}
		return super.createAdapter();
	}

	@Override
	protected void downloadData(int pageNum, int pageSize, AppMarketControl.DataCallBack dataCallBack) {
		control.downloadAppMarketRecommApplicationEntitys(getActivity(), AppMarketSystemInfo.TYPE_ID_COMMEND[1], pageNum, pageSize, "", dataCallBack);
	}
}
