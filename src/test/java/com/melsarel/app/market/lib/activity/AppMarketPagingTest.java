package com.melsarel.app.market.lib.activity;

import static com.melsarel.app.market.lib.MarketBackend.waitFor;
import static com.melsarel.app.market.lib.activity.AppMarketCommendActivityTest.tabIntent;
import static com.melsarel.app.market.lib.activity.AppMarketCommendActivityTest.titles;
import static com.melsarel.app.market.lib.activity.AppMarketOrderActivityTest.list;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.melsarel.app.market.lib.MarketBackend;
import com.melsarel.app.market.lib.R;
import com.melsarel.library.view.PageListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

import standin.StubServer;

/** A ranking list loads the next page at its end and stops when it holds the server's count. */
@RunWith(RobolectricTestRunner.class)
public class AppMarketPagingTest {

	@Rule
	public final MarketBackend backend = new MarketBackend();

	private static int listRequests() {
		int n = 0;
		for (StubServer.Request r : StubServer.start().received()) {
			n += r.path.equals("/appmarket3/apklist/get") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void nextPageAtTheEndUntilAllAreLoaded() throws Exception {
		AppMarketOrderActivity activity = Robolectric.buildActivity(AppMarketOrderActivity.class, tabIntent(R.id.order)).setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager_order);
		waitFor(() -> list(pager, 1) != null && titles(list(pager, 1)).size() == 10);
		final PageListView downloads = (PageListView) list(pager, 1);
		assertEquals("几何拼板", titles(downloads).get(0));
		Thread.sleep(300);
		waitFor(() -> true);
		int before = listRequests();

		int total = downloads.getAdapter().getCount();
		downloads.onScroll(downloads, 0, total, total);
		waitFor(() -> titles(downloads).size() == 16);
		assertEquals(16, new HashSet<String>(titles(downloads)).size());
		assertEquals(before + 1, listRequests());

		total = downloads.getAdapter().getCount();
		downloads.onScroll(downloads, 0, total, total);
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(before + 1, listRequests());
		assertEquals(16, titles(downloads).size());
	}
}
