package com.melsarel.base.utils.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;


import com.melsarel.base.utils.StringUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	private static final String BASE = "http://127.0.0.1:" + StubServer.PORT;

	private final Context context = RuntimeEnvironment.getApplication();

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
		// The stand-in answers with what it decoded and whom it knew the request to come from.
		server.json("/test/echo", (params, session) -> new JSONObject().put("ret", 0).put("got", params)
				.put("serial_no", session == null ? "none" : session.serialNo));
	}

	private static Map<String, Object> params(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private RetObj post(String path, Map<String, Object> params, int contentType) {
		return HttpUtils.conn(BASE + path, params, context, contentType, 0, 0, 3, HttpUtils.POST);
	}

	/** Connects as LoginFactory.connect does: the RSA body carries the key, the reply the token. */
	private void connect(String serialNo) throws Exception {
		ConstantSharedPreference.setSnAndroid(context, serialNo);
		ConstantSharedPreference.setPasswordCryptkey(context, StringUtil.toHex());
		RetObj ret = post("/system/connect", params("serial_no", serialNo, "oem_type", "0",
				"key", ConstantSharedPreference.getPasswordCryptkey(context)), HttpUtils.rsaContentType);
		assertEquals(HttpRetStatus.Success, ret.getState());
		JSONObject reply = new JSONObject(ret.getObj().toString());
		assertEquals(0, reply.getInt("ret"));
		ConstantSharedPreference.setTokenStringValue(context, reply.getString("token"));
	}

	@Test
	public void eachContentTypeReachesTheStandInAndTheReplyIsParsed() throws Exception {
		connect("SN-http-1");
		ConstantSharedPreference.setIdentityId(context, "u42");

		RetObj crypto = post("/test/echo", params("user_name", "小明", "age", 7), HttpUtils.xcryptoContentType);
		assertEquals(HttpRetStatus.Success, crypto.getState());
		JSONObject reply = new JSONObject(crypto.getObj().toString());
		assertEquals("小明", reply.getJSONObject("got").getString("user_name"));
		assertEquals(7, reply.getJSONObject("got").getInt("age"));
		assertEquals("SN-http-1", reply.getString("serial_no"));
		StubServer.Request last = server.received().get(server.received().size() - 1);
		assertEquals(StubServer.X_CRYPTO_JSON, last.header("Content-Type"));
		assertFalse(new String(last.body, "ISO-8859-1").contains("user_name"));

		reply = new JSONObject(post("/test/echo", params("a", "1"), HttpUtils.jsonContentType).getObj().toString());
		assertEquals("SN-http-1", reply.getString("serial_no"));
		assertEquals("1", reply.getJSONObject("got").getString("a"));

		reply = new JSONObject(post("/test/echo", params("b", "2"), HttpUtils.jsonContentTypeNoToken).getObj().toString());
		assertEquals("none", reply.getString("serial_no"));
		assertEquals("2", reply.getJSONObject("got").getString("b"));
	}

	@Test
	public void aNewConnectReplacesTheKeySoTheOldTokenIsRefused() throws Exception {
		connect("SN-http-2");
		String oldToken = ConstantSharedPreference.getTokenStringValue(context);
		connect("SN-http-2");
		ConstantSharedPreference.setTokenStringValue(context, oldToken);
		RetObj ret = post("/test/echo", params("a", "1"), HttpUtils.xcryptoContentType);
		assertEquals(HttpRetStatus.Success, ret.getState());
		assertEquals(StubServer.RET_ACCESS_DENIED, new JSONObject(ret.getObj().toString()).getInt("ret"));
	}

	@Test
	public void failuresGiveTheStateOfTheLastOfThreeTries() {
		server.route("/test/error", req -> new StubServer.Reply(500, "text/plain", "boom".getBytes()));
		server.route("/test/empty", req -> new StubServer.Reply(200, StubServer.JSON, new byte[0]));
		int before = server.received().size();

		RetObj error = post("/test/error", params("a", "1"), HttpUtils.jsonContentTypeNoToken);
		assertEquals(HttpRetStatus.ServiceFail, error.getState());
		assertNull(error.getRets());
		RetObj empty = post("/test/empty", params("a", "1"), HttpUtils.jsonContentTypeNoToken);
		assertEquals(HttpRetStatus.ServiceRetNull, empty.getState());
		assertEquals(before + 6, server.received().size());

		// Nothing listens on port 1: the refused connection counts as a socket failure.
		RetObj down = HttpUtils.conn("http://127.0.0.1:1/x", params("a", "1"), context,
				HttpUtils.jsonContentTypeNoToken, 0, 0, 3, HttpUtils.POST);
		assertEquals(HttpRetStatus.SocketTimeOut, down.getState());
		assertNotNull(down.getMsg());

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(HttpRetStatus.NetFail, post("/test/echo", params("a", "1"), HttpUtils.jsonContentTypeNoToken).getState());
	}
}
