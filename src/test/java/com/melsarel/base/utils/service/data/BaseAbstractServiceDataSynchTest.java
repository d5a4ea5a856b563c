package com.melsarel.base.utils.service.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.HttpRetStatus;
import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import standin.StubServer;
import standin.base.BaseModule;

@RunWith(RobolectricTestRunner.class)
public class BaseAbstractServiceDataSynchTest {

	private static final String BASE = "http://127.0.0.1:" + StubServer.PORT;

	private final Application app = RuntimeEnvironment.getApplication();

	private final BaseAbstractServiceDataSynch synch = new BaseAbstractServiceDataSynch();

	@Test
	public void downloadAndUploadFunctionsGoThroughHttpUtilsAndFileUploadUtil() throws Exception {
		StubServer server = StubServer.start();
		server.json("/test/bind", (params, session) -> new JSONObject().put("ret", 0)
				.put("bind_id", params.getInt("bind_id")).put("serial_no", session.serialNo));
		ConstantSharedPreference.setPasswordCryptkey(app, StringUtil.toHex());
		Map<String, Object> connect = new HashMap<String, Object>();
		connect.put("serial_no", "SN-synch");
		connect.put("key", ConstantSharedPreference.getPasswordCryptkey(app));
		RetObj connected = (RetObj) synch.downloadServiceDataByFunction(app, BASE + "/system/connect", connect, HttpUtils.rsaContentType);
		ConstantSharedPreference.setTokenStringValue(app, new JSONObject(connected.getObj().toString()).getString("token"));

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bind_id", 9);
		RetObj ret = (RetObj) synch.downloadServiceDataByFunction(app, BASE + "/test/bind", params, HttpUtils.xcryptoContentType);
		assertEquals(HttpRetStatus.Success, ret.getState());
		JSONObject reply = new JSONObject(ret.getObj().toString());
		assertEquals(9, reply.getInt("bind_id"));
		assertEquals("SN-synch", reply.getString("serial_no"));

		File file = new File(app.getCacheDir(), "答案.jpg");
		Files.write(file.toPath(), new byte[] { 1, 2, 3, 0, (byte) 0xff });
		RetObj uploaded = (RetObj) synch.uploadFileByFunction(app, BASE + "/upload", file.getPath(), "/school/attachment/transfer", 12);
		assertEquals(HttpRetStatus.Success, uploaded.getState());
		int id = new JSONObject(uploaded.getObj().toString()).getInt("id");
		BaseModule.Upload stored = server.module(BaseModule.class).uploads().get(id - 1);
		assertArrayEquals(new byte[] { 1, 2, 3, 0, (byte) 0xff }, stored.data);
		assertEquals("答案.jpg", stored.fileName);
		assertEquals("/school/attachment/transfer", stored.fields.get("title_path"));
		assertEquals("12", stored.fields.get("file_type"));
		assertEquals(ConstantSharedPreference.getTokenStringValue(app), stored.token);
	}
}
