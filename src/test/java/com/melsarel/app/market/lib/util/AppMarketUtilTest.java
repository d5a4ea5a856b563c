package com.melsarel.app.market.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.melsarel.app.market.lib.MarketBackend;
import com.melsarel.app.market.lib.data.listener.AppDisablePackageNameListener;
import com.melsarel.app.market.lib.util.http.AppMarketHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** What the launcher calls in the market: links made absolute, the disabled-apps listeners. */
@RunWith(RobolectricTestRunner.class)
public class AppMarketUtilTest {

	@Test
	public void relativeLinksPointAtTheServer() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("http://127.0.0.1:18080/market/icon/101.png", AppMarketUtil.analyLink(context, "market/icon/101.png"));
		assertEquals("http://img.example/a.png", AppMarketUtil.analyLink(context, "http://img.example/a.png"));
	}

	@Test
	public void aRequestWithNoParametersGoesOut() {
		Context context = RuntimeEnvironment.getApplication();
		int before = standin.StubServer.start().received().size();
		MarketBackend.network(ConnectivityManager.TYPE_WIFI);
		AppMarketHttpUtils.conn(AppMarketUtil.analyLink(context, "market/img.png"), null, context,
				AppMarketHttpUtils.jsonContentTypeNoToken, 0, 0, 0, AppMarketHttpUtils.GET);
		List<standin.StubServer.Request> received = standin.StubServer.start().received();
		assertTrue(received.subList(before, received.size()).stream().anyMatch(r -> r.path.equals("/market/img.png")));
	}

	@Test
	public void theFirstListenerAnswersUntilAllAreRemoved() {
		final HashMap<String, Integer> first = new HashMap<String, Integer>();
		AppDisablePackageNameListener.removeAllListener();
		AppDisablePackageNameListener.addListener(() -> first);
		AppDisablePackageNameListener.addListener(() -> new HashMap<String, Integer>());
		assertEquals(first, AppDisablePackageNameListener.onChanged());
		AppDisablePackageNameListener.removeAllListener();
		assertNull(AppDisablePackageNameListener.onChanged());
	}
}
