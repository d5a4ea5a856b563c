package com.melsarel.app.market.lib.activity;

import static com.melsarel.app.market.lib.MarketBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melsarel.app.market.lib.MarketBackend;
import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.factory.AppMarketFactory;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class AppMarketCommendActivityTest {

	@Rule
	public final MarketBackend backend = new MarketBackend();

	@Before
	public void setUp() throws Exception {
		LibConstantSharedPreference.setBindId(RuntimeEnvironment.getApplication(), 7);
	}

	/** The intent that the market home gives a tab. */
	static Intent tabIntent(int tabId) {
		AppMarketMainActivity main = Robolectric.buildActivity(AppMarketMainActivity.class).setup().get();
		main.findViewById(tabId).performClick();
		return shadowOf(shadowOf((android.widget.TabHost) main.findViewById(R.id.tabHost)).getCurrentTabSpec()).getContentAsIntent();
	}

	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof AppMarketApplicationEntity) {
				out.add(((AppMarketApplicationEntity) item).getTitle());
			}
		}
		return out;
	}

	@Test
	public void officialListAndAdverts() throws Exception {
		final AppMarketCommendActivity activity = Robolectric.buildActivity(AppMarketCommendActivity.class, tabIntent(R.id.commend)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.viewPager_commend).findViewById(R.id.pagelistview);
		waitFor(() -> titles(list).size() == 7);
		assertEquals("识字乐园", titles(list).get(0));
		final android.support.v4.view.ViewPager adverts = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_advert);
		waitFor(() -> adverts.getAdapter() != null);
		adverts.getChildAt(0).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(101, details.getIntExtra("APPLICATION_ID", -1));
	}

	@Test
	public void parentRecommendsAndTheChildSeesIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppMarketAppDetailsActivity.class);
		intent.putExtra("ACTION_FROM", 1).putExtra("APPLICATION_ID", 103);
		AppMarketAppDetailsActivity details = Robolectric.buildActivity(AppMarketAppDetailsActivity.class, intent).setup().get();
		final Button button = (Button) details.findViewById(R.id.btn_install);
		waitFor(() -> "推荐".equals(button.getText().toString()));
		button.performClick();
		waitFor(() -> "取消推荐".equals(button.getText().toString()));
		assertTrue(backend.module.recommended("7").contains(103));

		// the launcher's count of the parent's picks
		Map<String, Object> count = new AppMarketFactory().downloadAppMarketRecomApplicationEntitys(
				RuntimeEnvironment.getApplication(), AppMarketSystemInfo.TYPE_ID_COMMEND[1], 1, 0, "");
		assertEquals(1, count.get("count"));

		AppMarketCommendActivity activity = Robolectric.buildActivity(AppMarketCommendActivity.class, tabIntent(R.id.commend)).setup().get();
		activity.findViewById(R.id.rb_parent_commend).performClick();
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager_commend);
		waitFor(() -> pager.getChildCount() == 2 && titles((ListView) pager.getChildAt(1).findViewById(R.id.pagelistview)).size() == 1);
		assertEquals("口算达人", titles((ListView) pager.getChildAt(1).findViewById(R.id.pagelistview)).get(0));
	}
}
