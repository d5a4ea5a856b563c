/*
 * Sends one HTTP request to the app market server and returns a RetObj whose state code tells the
 * caller what happened. conn loads the crypt key and token from shared preferences into static
 * fields and checks the network. It then makes up to three attempts. In each attempt,
 * setRequestProperty chooses the Content-Type, the optional token header and the body bytes. conn
 * writes that body, reads a 200 response in full and passes it to dataParsing, which returns plain
 * text or decrypted, inflated text depending on the response Content-Type. The private helpers
 * read the static token and passwordCryptkey that conn refreshes first.
 */
package com.melsarel.app.market.lib.util.http;

import android.content.Context;
import android.util.Log;

import com.melsarel.app.market.lib.util.AppMarketSharedPreference;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.httputil.CryptUtil;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.rsautil.RSACoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppMarketHttpUtils {
	
	public static String CErrorStart = "Error:";
	public static String CSucessStart = "OK:";
	private static final String Encode = "utf-8";
	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final int rsaContentType = 0;
	public static final int xcryptoContentType = 1;
	public static final int jsonContentType = 2;
	public static final int jsonContentTypeNoToken = 3;
	/**
	 * Both are overwritten from shared preferences at the start of every conn call and held
	 * statically so the helpers can read them without a Context.
	 */
	public static String passwordCryptkey = "";
	public static String token = "";
	/**
	 * Matches the state conn sets when a 200 response is parsed successfully.
	 */
	public static final int HTTP_CONNECT_OK = 0;
	private static String rsaJson = "application/rsa-json";
	private static String cryptoJson = "application/crypto-json";
	private static String xcryptoJson = "application/x-crypto-json";
	private static String json = "application/json";

	/**
	 * ctout and rtout are milliseconds. States set: 2 no network, 3 non-200 status, 4 timeout or
	 * socket failure, 5 empty body, 6 parse or other failure, 0 success.
	 */
	public static RetObj conn(String url,Map<String, Object> params,Context mContext,
			int contentType,int ctout,int rtout,int reCount,String requestMethod) {
		passwordCryptkey = AppMarketSharedPreference.getPasswordCryptkey(mContext);
		token =AppMarketSharedPreference.getTokenStringValue(mContext);
		System.out.println("AppMarket PasswordCryptkey-----");
		System.out.println("AppMarket PasswordCryptkey token-----");
		RetObj retObj = new RetObj();

		// Returns before any attempt when offline, so rets is null and no retry happens.
		if (!NetWorkUtil.isNetworkAvailable(mContext)) {
			Log.e("GIMIS", "no network connection");
			retObj.setState(2);
			retObj.setMsg("您的手机不存在网络连接，请进行网络连接的设置！");
			retObj.setRets(null);
			return retObj;
		}
		
		// up to three attempts; a non-empty response ends the loop
		for (int count = 0; count < 3; count++) {
			HttpURLConnection connection = null;
			OutputStream outputStream = null;
			InputStream inputStream = null;
			ByteArrayOutputStream baos = null;
			try {
				// A fresh connection is opened per attempt; requestMethod is compared
				// case-sensitively, so only exactly "POST" enables output here.
				connection = NetWorkUtil.BestNetConnection(mContext, url);
				if (requestMethod.equals(POST)) {
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setUseCaches(false);					
				}
				// Zero selects the 60000 ms default, so ctout 0 becomes 60000 while ctout 15000
				// stays 15000.
				connection.setConnectTimeout((ctout == 0 ? 60000 : ctout));
				connection.setReadTimeout((rtout == 0 ? 60000 : rtout));
				byte[] preparedParams = null;
				// Headers must be set before getOutputStream opens the body stream. An encoding
				// failure thrown here lands in the generic catch and counts as a failed attempt.
				preparedParams = setRequestProperty(mContext, connection, params, contentType);
				FileUtil.FileLogUtil.writeLogtoSdcard("markethttp",
						"url--->" + url + "  params---->" + (params == null ? null : params.keySet())
								+ "--->Content-Type--->"
								+ connection.getRequestProperty("Content-Type"), true);
				// A null body means params were null or empty or the content type was unknown; the
				// request then goes out without a body.
				if (preparedParams != null) {
					// This is also set for non-POST calls that carry a body.
					connection.setDoOutput(true);
					outputStream = connection.getOutputStream();
					outputStream.write(preparedParams);
					outputStream.flush();
				}
				// Any other status, including other 2xx codes, is treated as a failure and
				// retried.
				if (connection.getResponseCode() == 200) {
					inputStream = connection.getInputStream();
					baos = new ByteArrayOutputStream();
					byte[] byteRets = null;
					byte[] buffer = new byte[8192];
					int len = 0;
					// Reads to end of stream in 8 KB chunks so the whole body is buffered before
					// parsing.
					while ((len = inputStream.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
					}
					byteRets = baos.toByteArray();
					if (byteRets != null && byteRets.length > 0) {
						// The raw bytes are stored in rets even when parsing fails, so a caller
						// seeing state 6 still has the original response.
						Object obj = dataParsing(connection, byteRets);
						if (obj == null) {
							retObj.setState(6);
							retObj.setMsg("数据解析失败！");
							FileUtil.FileLogUtil.writeLogtoSdcard("BaseHttpUtils", "url--->" + url + "  返回的结果---->", true);
						} else {
							retObj.setState(0);
							retObj.setMsg("与服务器交互成功！");
							FileUtil.FileLogUtil.writeLogtoSdcard("BaseHttpUtils", "url--->" + url + "  返回的结果---->" + byteRets.length + " bytes", true);
						}
						retObj.setRets(byteRets);
						retObj.setObj(obj);
						// Only a non-empty body stops the retries, whether or not parsing worked.
						break;
					} else {
						retObj.setState(5);
						retObj.setMsg("服务器没有返回值！");
						retObj.setRets(null);
						continue;
					}
				} else {
					retObj.setState(3);
					retObj.setMsg("无法连接服务！");
					retObj.setRets(null);
					continue;
				}
			} catch (SocketTimeoutException e) {
				Log.e("GIMIS", "connection time out");
				e.printStackTrace();
				retObj.setState(4);
				retObj.setMsg("连接超时！");
				retObj.setRets(null);
				System.out.println("*********************************");
				System.out
						.println(" socket ：The operation timed out");
				System.out.println("*********************************");
			} catch (SocketException e) {
				Log.e("GIMIS", "connection failed");
				e.printStackTrace();
				retObj.setState(4);
				retObj.setMsg("连接失败！");
				retObj.setRets(null);
				System.out.println("*********************************");
				System.out
						.println(" socket ：The operation failed");
				System.out.println("*********************************");
			} catch (Exception e) {
				e.printStackTrace();
				retObj.setState(6);
				retObj.setMsg("网络连接不可用，请稍后重试");
				retObj.setRets(null);
				continue;
			} finally {
				// Each close is guarded separately so one failing close does not skip the others
				// or the disconnect.
				try {
					if (outputStream != null)
						outputStream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				try {
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				try {
					if (baos != null)
						baos.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				if (connection != null)
					connection.disconnect();
			}
		}
		return retObj;
	}
	
	/**
	 * The token header is sent for xcryptoContentType and jsonContentType, which build the same
	 * request, but not for the other types. An encoding error is thrown on to the caller.
	 */
	private static byte[] setRequestProperty(final Context mContext,HttpURLConnection hc, Map<String, Object> params,
			int contentType) {
		// With null or empty params nothing is set, not even Content-Type, and null is returned.
		byte[] preparedParams = null;
		if (params != null && params.size() > 0) {
			try {
				switch (contentType) {
				case rsaContentType:
					hc.setRequestProperty("Content-Type", rsaJson);
					// The params map is serialized to JSON, encoded as UTF-8 and then encrypted
					// with the RSA public key, so the body is ciphertext rather than JSON text.
					preparedParams= RSACoder.encryptByPublicKey(JsonUtils.parseObj2Json(params).getBytes(Encode));
					break;
				case xcryptoContentType:
					hc.setRequestProperty("token", token);
					hc.setRequestProperty("Content-Type", json);
					preparedParams= JsonUtils.parseObj2Json(params).getBytes(Encode);
					break;
				case jsonContentType:
					hc.setRequestProperty("token", token);
					hc.setRequestProperty("Content-Type", json);
					preparedParams= JsonUtils.parseObj2Json(params).getBytes(Encode);
					break;
				case jsonContentTypeNoToken:
					hc.setRequestProperty("Content-Type", json);
					preparedParams= JsonUtils.parseObj2Json(params).getBytes(Encode);
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		return preparedParams;
	}
	/**
	 * Values are URL-encoded as UTF-8 while keys are appended as given, in the map's iteration
	 * order; for example {a=1, b=x y} becomes a=1&b=x+y. A null value throws from toString.
	 */
	public static String prepareParam(Map<String, Object> paramMap) throws Exception {
	    StringBuffer params = new StringBuffer();
	    //迭代Map
	    Set<Map.Entry<String, Object>> set = paramMap.entrySet();
	    Iterator<Map.Entry<String, Object>> it = set.iterator();
	    while(it.hasNext()){
	        Map.Entry<String, Object> entry  = it.next();
	        String value = URLEncoder.encode(entry.getValue().toString(), Encode);
	        if(params.length() > 1){
	            params.append("&");
	        }
	        params.append(entry.getKey()).append("=").append(value);
	    }
	    return params.toString();
	}
	/**
	 * Only the first Content-Type value is examined. application/crypto-json bodies are decrypted
	 * with passwordCryptkey and then inflated, and anything else becomes a String as is, both in
	 * the platform default charset. With no Content-Type header, or on any exception, null is
	 * returned, which conn reports as state 6.
	 */
	private static Object dataParsing(HttpURLConnection hc, byte[] rets) {
		try {
			Map<String, List<String>> headerFields = hc.getHeaderFields();
			for (int i = 0; i < headerFields.size(); i++) {
				// Looks up the header name as written first and then in lower case, because a
				// header map can be keyed by either spelling.
				List<String> list = headerFields.get("Content-Type");
				if (list == null || list.size() == 0) {
					list = headerFields.get("content-type");
				}
				for (int j = 0; j < list.size(); j++) {
					String item = list.get(j);
					if (item.equals(cryptoJson)) {
						return new String(CryptUtil.Inflate(CryptUtil.decrypt(rets,
								passwordCryptkey)));
					} else {
						return new String(rets);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
