package com.melsarel.app.market.lib.activity;

import static com.melsarel.app.market.lib.MarketBackend.waitFor;
import static com.melsarel.app.market.lib.activity.AppMarketCommendActivityTest.tabIntent;
import static com.melsarel.app.market.lib.activity.AppMarketCommendActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.melsarel.app.market.lib.MarketBackend;
import com.melsarel.app.market.lib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppMarketGuessActivityTest {

	@Rule
	public final MarketBackend backend = new MarketBackend();

	@Test
	public void nextPageReplacesTheListAndInstalledAppsAreLeftOut() throws Exception {
		MarketBackend.install("com.example.market.shizi", "1.2", "识字乐园");
		AppMarketGuessActivity activity = Robolectric.buildActivity(AppMarketGuessActivity.class, tabIntent(R.id.guess)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.pagelistview_guess);
		waitFor(() -> titles(list).size() == 14);
		assertFalse(titles(list).contains("识字乐园"));

		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_guess).getVisibility());
		activity.findViewById(R.id.btn_guess).performClick();
		waitFor(() -> titles(list).size() == 1);
		assertEquals(Arrays.asList("钢琴块"), titles(list));
	}
}
