package com.melsarel.app.market.lib.activity;

import static com.melsarel.app.market.lib.MarketBackend.waitFor;
import static com.melsarel.app.market.lib.activity.AppMarketCommendActivityTest.tabIntent;
import static com.melsarel.app.market.lib.activity.AppMarketCommendActivityTest.titles;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.melsarel.app.market.lib.MarketBackend;
import com.melsarel.app.market.lib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppMarketOrderActivityTest {

	@Rule
	public final MarketBackend backend = new MarketBackend();

	@Test
	public void hotThenBestRated() throws Exception {
		AppMarketOrderActivity activity = Robolectric.buildActivity(AppMarketOrderActivity.class, tabIntent(R.id.order)).setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager_order);
		waitFor(() -> titles(list(pager, 0)).size() == 6);
		assertEquals(Arrays.asList("几何拼板", "口算达人", "连连看", "绘本故事", "数独", "识字乐园"), titles(list(pager, 0)));

		activity.findViewById(R.id.rb_appraise_best).performClick();
		assertEquals(AppMarketOrderActivity.APPRAISE_BEST, pager.getCurrentItem());
		waitFor(() -> list(pager, 2) != null && titles(list(pager, 2)).size() == 10);
		assertEquals("口算达人", titles(list(pager, 2)).get(0));
		View row = list(pager, 2).getAdapter().getView(0, null, list(pager, 2));
		assertEquals(View.VISIBLE, row.findViewById(R.id.rb_star).getVisibility());
		assertEquals(4.8f, ((RatingBar) row.findViewById(R.id.rb_star)).getRating(), 0.01);
	}

	/** The list of the ranking page at position, once the pager holds it. */
	static ListView list(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.pagelistview);
			android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentActivity) pager.getContext())
					.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
			if (f != null && f.getView() == pager.getChildAt(i)) {
				return list;
			}
		}
		return null;
	}
}
