package com.melsarel.app.market.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class AppMarketMainActivityTest {

	@Test
	public void tabsMenuAndUpdateCount() {
		AppMarketMainActivity main = Robolectric.buildActivity(AppMarketMainActivity.class).setup().get();
		assertEquals(0, AppMarketMainActivity.actionFrom);
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabHost);
		ShadowTabHost tabs = shadowOf(tabHost);
		assertEquals(AppMarketCommendActivity.class.getName(), shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.parent).getVisibility());

		main.findViewById(R.id.guess).performClick();
		assertEquals(AppMarketGuessActivity.class.getName(), shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());

		main.findViewById(R.id.ll_menu_installed).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(AppMarketMenuInstalledActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("已安装", started.getStringExtra("menuItemDetailTitle"));

		main.sendBroadcast(new Intent("txtw_app_market_lib.ACTION_REFRESH_UPDATE_APP_NUM").putExtra("update_num", 3));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TextView num = (TextView) main.findViewById(R.id.tv_update_num);
		assertEquals("3", num.getText().toString());
		assertEquals(View.VISIBLE, num.getVisibility());
	}
}
