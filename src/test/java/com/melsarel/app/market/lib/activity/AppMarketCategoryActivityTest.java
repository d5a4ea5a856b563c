package com.melsarel.app.market.lib.activity;

import static com.melsarel.app.market.lib.MarketBackend.waitFor;
import static com.melsarel.app.market.lib.activity.AppMarketCommendActivityTest.tabIntent;
import static com.melsarel.app.market.lib.activity.AppMarketCommendActivityTest.titles;
import static com.melsarel.app.market.lib.activity.AppMarketOrderActivityTest.list;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.melsarel.app.market.lib.MarketBackend;
import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.entity.AppMarketCategoryEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppMarketCategoryActivityTest {

	@Rule
	public final MarketBackend backend = new MarketBackend();

	@Test
	public void parentCategoriesAndTheirApps() throws Exception {
		AppMarketCategoryActivity activity = Robolectric.buildActivity(AppMarketCategoryActivity.class, tabIntent(R.id.category)).setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager_category);
		waitFor(() -> list(pager, 0) != null && titles(list(pager, 0)).size() == 3);
		assertEquals(Arrays.asList("识字乐园", "拼音课堂", "英语儿歌"), titles(list(pager, 0)));
		GridView grid = (GridView) ((android.view.View) list(pager, 0).getParent()).findViewById(R.id.gridview_base);
		assertEquals("数学", ((AppMarketCategoryEntity) grid.getAdapter().getItem(1)).getTitle());
		grid.performItemClick(null, 1, 1);
		waitFor(() -> titles(list(pager, 0)).equals(Arrays.asList("口算达人", "九九乘法", "几何拼板")));

		((android.view.ViewGroup) activity.findViewById(R.id.radiogroup_category)).getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		waitFor(() -> list(pager, 2) != null && titles(list(pager, 2)).size() == 2);
		assertEquals(Arrays.asList("数独", "七巧板"), titles(list(pager, 2)));
	}
}
