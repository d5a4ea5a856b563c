package com.bribetor.renrentong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.renrentong.Backend;
import com.bribetor.renrentong.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import standin.rrt.RrtModule;

@RunWith(RobolectricTestRunner.class)
public class CascadeCommonActivityTest {
	private RrtModule server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	/** Opens the picker the button starts, taps row (or types a name), confirms, and hands the result back. */
	private void pick(CascadeCommonActivity c, int button, final int row, String typed) throws Exception {
		c.findViewById(button).performClick();
		Intent in = shadowOf(c).getNextStartedActivity();
		ActivityController<ListViewActivity> ctl = Robolectric.buildActivity(ListViewActivity.class, in).setup();
		final ListViewActivity l = ctl.get();
		final ListView list = l.findViewById(R.id.listView);
		Backend.waitFor(() -> list.getAdapter() != null);
		if (typed != null) {
			((EditText) l.findViewById(R.id.editText)).setText(typed);
		} else {
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
		l.findViewById(R.id.commit).performClick();
		assertEquals(20, shadowOf(l).getResultCode());
		shadowOf(c).receiveResult(in, 20, shadowOf(l).getResultIntent());
	}

	/** The edit-mode intent for the seed's child in 兰州第一中学, 初一 一班. */
	private static Intent editSchoolInfo() {
		String mapInfo = "{\"account\":\"13900000001\",\"proCode\":\"62000000\",\"cityCode\":\"62010000\",\"provinceCode\":\"62010200\","
				+ "\"schoolId\":\"s11\",\"schoolName\":\"兰州第一中学\",\"gradeInfoId\":\"g7\",\"gradeName\":\"初一\","
				+ "\"classId\":\"c101\",\"classInfoName\":\"一班\"}";
		return new Intent().putExtra("info_type", "3").putExtra("childUserAccount", "13900000001")
				.putExtra("mapInfo", mapInfo);
	}

	@Test
	public void editsSchoolGradeAndClassThroughThePickers() throws Exception {
		Intent in = editSchoolInfo();
		final CascadeCommonActivity c = Robolectric.buildActivity(CascadeCommonActivity.class, in).setup().get();
		Backend.waitFor(() -> "城关区".equals(((Button) c.findViewById(R.id.xian)).getText().toString()));
		assertEquals("甘肃省", ((Button) c.findViewById(R.id.sheng)).getText().toString());
		assertEquals("兰州市", ((Button) c.findViewById(R.id.shi)).getText().toString());
		assertEquals("一班", ((Button) c.findViewById(R.id.classClick)).getText().toString());

		pick(c, R.id.schoolClick, 1, null);
		assertEquals("兰州第二中学", ((TextView) c.findViewById(R.id.schoolClick)).getText().toString());
		pick(c, R.id.nianji, 1, null);
		assertEquals("初二", ((Button) c.findViewById(R.id.nianji)).getText().toString());
		pick(c, R.id.classClick, 0, "三班");
		c.findViewById(R.id.btnOk).performClick();
		Backend.waitFor(() -> c.isFinishing());
		assertEquals(20, shadowOf(c).getResultCode());
		JSONObject st = server.student("13900000001");
		assertEquals("s12", st.getString("schoolId"));
		assertEquals("g8", st.getString("gradeId"));
	}

	@Test
	public void withTheNetworkDownTheLoadingDialogsCloseAndSaySo() throws Exception {
		Intent in = editSchoolInfo();
		// the network drops every connection: the proxy the module reaches its servers through hangs up at once
		final ServerSocket drop = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try {
				while (true) {
					drop.accept().close();
				}
			} catch (IOException e) {
				// closed
			}
		}, "dropped network").start();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(drop.getLocalPort()));
		try {
			final CascadeCommonActivity c = Robolectric.buildActivity(CascadeCommonActivity.class, in).setup().get();
			Backend.waitFor(() -> "数据提取失败！".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());

			ShadowToast.reset();
			c.findViewById(R.id.btnOk).performClick();
			Backend.waitFor(() -> "数据提取失败！".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertFalse(c.isFinishing());

			c.findViewById(R.id.schoolClick).performClick();
			Robolectric.buildActivity(ListViewActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
			Backend.waitFor(() -> "查询失败！".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty("http.proxyPort", port);
			drop.close();
		}
	}

	@Test
	public void pickersAskForTheLevelAboveFirst() {
		Intent in = new Intent().putExtra("info_type", "2").putExtra("childUserAccount", "13900000002");
		CascadeCommonActivity c = Robolectric.buildActivity(CascadeCommonActivity.class, in).setup().get();
		c.findViewById(R.id.xian).performClick();
		assertEquals("请先选择【市】", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		c.findViewById(R.id.btnOk).performClick();
		assertEquals("请选择【省/直辖市】", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(c).getNextStartedActivity());
	}
}
