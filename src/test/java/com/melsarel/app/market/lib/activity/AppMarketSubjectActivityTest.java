package com.melsarel.app.market.lib.activity;

import static com.melsarel.app.market.lib.MarketBackend.waitFor;
import static com.melsarel.app.market.lib.activity.AppMarketCommendActivityTest.tabIntent;
import static com.melsarel.app.market.lib.activity.AppMarketCommendActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.app.market.lib.MarketBackend;
import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.entity.AppMarketSubjectEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppMarketSubjectActivityTest {

	@Rule
	public final MarketBackend backend = new MarketBackend();

	@Test
	public void topicsAndATopicsApps() throws Exception {
		AppMarketSubjectActivity activity = Robolectric.buildActivity(AppMarketSubjectActivity.class, tabIntent(R.id.subject)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.pagelistview_subject);
		waitFor(() -> list.getAdapter().getCount() >= 3);
		assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
		AppMarketSubjectEntity topic = (AppMarketSubjectEntity) list.getAdapter().getItem(2);
		assertEquals("动脑游戏", topic.getTitle());

		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppMarketSubjectAppActivity.class.getName(), intent.getComponent().getClassName());
		AppMarketSubjectAppActivity apps = Robolectric.buildActivity(AppMarketSubjectAppActivity.class, intent).setup().get();
		assertEquals("动脑游戏", ((TextView) apps.findViewById(R.id.txt_title_bar_main_title)).getText().toString());
		final ListView appList = (ListView) apps.findViewById(R.id.pagelistview);
		assertEquals("3款应用", ((TextView) appList.findViewById(R.id.tv_subject_count)).getText().toString());
		waitFor(() -> titles(appList).size() == 3);
		assertEquals(Arrays.asList("数独", "七巧板", "连连看"), titles(appList));
	}
}
