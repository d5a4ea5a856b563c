/*
 * Sends an HTTP request through HttpURLConnection and wraps the outcome in a RetObj holding a
 * status code, a message, the raw bytes and a parsed string. conn first reloads the static token
 * and crypt key from shared preferences. Then setRequestProperty sets headers and builds a body
 * whose encoding follows the contentType constant, and dataParsing decodes a status-200 body by
 * its Content-Type. Both static fields are read by those helpers, so conn must load them first.
 * prepareParam stands apart and builds a GET query string.
 */
package com.melsarel.base.utils.httputil;

import android.content.Context;
import android.util.Log;

import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.rsautil.RSACoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpUtils {
	
	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final int HTTP_CONNECT_OK = 0;
	public static String CErrorStart = "Error:";
	public static String CSucessStart = "OK:";
	private static final String Encode ="utf-8";
	
	/**
	 * Reloaded on each conn call. The key encrypts xcrypto request bodies and decrypts crypto
	 * responses, and the token is sent as a header.
	 */
	public static String passwordCryptkey = "";
	public static String token = "";
	/**
	 * Values for conn's contentType argument. setRequestProperty picks headers and body encoding
	 * by them, and any other value sends no body.
	 */
	public static final int rsaContentType = 0;
	public static final int xcryptoContentType = 1;
	public static final int jsonContentType = 2;
	public static final int jsonContentTypeNoToken = 3;
	
	private static String rsaJson = "application/rsa-json";
	
	private static String cryptoJson = "application/crypto-json";
	private static String xcryptoJson = "application/x-crypto-json";
	private static String json = "application/json";
	
	@SuppressWarnings("resource")
	public static RetObj conn(String url,Map<String, Object>params,Context mContext,int contentType,int connectTimeout,
			int readTimeout,int connectTime,String method) {
		
		passwordCryptkey = ConstantSharedPreference.getPasswordCryptkey(mContext);
		token = ConstantSharedPreference.getTokenStringValue(mContext);
		RetObj obj = new RetObj();
		// Without a network no request is tried, and NetFail is returned at once.
		if(NetWorkUtil.isNetworkAvailable(mContext)){	//true Network is available
			// Up to three attempts are made. Each failure overwrites obj, so after three failures
			// the caller sees only the last one.
			for(int i=0;i<3;i++){
				InputStream is = null;
				OutputStream os = null; 
				ByteArrayOutputStream bos = null;
				HttpURLConnection hc = null;
				try {
					hc =NetWorkUtil.BestNetConnection(mContext,url);
					if(method.equals(POST)){
						hc.setDoInput(true);
						hc.setDoOutput(true);
						hc.setRequestMethod(POST);
						hc.setUseCaches(false);
					}
					// A zero timeout means the 60000 ms default: connectTimeout 0 gives 60000,
					// while 15000 is kept as is.
					hc.setConnectTimeout(0==connectTimeout? 60000 : connectTimeout);
					hc.setReadTimeout(0==readTimeout? 60000 : readTimeout);
					// A RuntimeException from building the body is caught below as DataParseFail,
					// and the attempt is repeated.
					byte[] requestBody = setRequestProperty(mContext,hc,params,contentType);
					if(requestBody!=null){
						hc.setDoOutput(true);
						os = hc.getOutputStream();
						os.write(requestBody);
						os.flush();
					}
					// Only status 200 reads a body. Any other code, such as 204 or 500, records
					// ServiceFail and retries.
					if(hc.getResponseCode()==200){
						is = hc.getInputStream();
						bos=new ByteArrayOutputStream();
						byte[] content = new byte[8192];
						int read =-1;
						while((read = is.read(content)) != -1) {
							bos.write(content, 0, read);
						}
						byte[] dataByte = bos.toByteArray();
						content = null;
						// toByteArray never returns null, so only a zero-length body reaches the
						// else branch.
						if(dataByte != null && dataByte.length>0){
							Object json = dataParsing(hc,dataByte);
							if(json==null){
								obj.setState(HttpRetStatus.DataParseFail);
								obj.setMsg("数据解析失败！");
							}else{
								obj.setState(HttpRetStatus.Success);
								obj.setMsg("与服务器交互成功！");
							}
							obj.setRets(dataByte);
							obj.setObj(json);
							// Retrying stops once any body has arrived, even if it could not be
							// parsed; the raw bytes stay in rets.
							break;
						}else{
							// empty response: retry
							obj.setState(HttpRetStatus.ServiceRetNull);
							obj.setMsg("服务器没有返回值！");
							obj.setRets(null);
						}
					}else{
						obj.setState(HttpRetStatus.ServiceFail);
						obj.setMsg("无法连接服务！");
						obj.setRets(null);
					}
				}catch(SocketException | SocketTimeoutException e){
					Log.e("GIMIS", "connection time out");
					e.printStackTrace();
					obj.setState(HttpRetStatus.SocketTimeOut);
					obj.setMsg("连接超时！");
					obj.setRets(null);
					System.out.println("*********************************");
					System.out.println(" socket ：The operation timed out");
					System.out.println("*********************************");
				
				}catch(Exception e){
					e.printStackTrace();
					obj.setState(HttpRetStatus.DataParseFail);
					obj.setMsg("网络连接不可用，请稍后重试");
					obj.setRets(null);
				}finally{
 					// The streams are closed and the connection is dropped after every attempt, so
 					// each retry opens a fresh connection.
 					try { if(os!=null) os.close();} catch (IOException e) {e.printStackTrace();}
					try { if(is!=null) is.close();} catch (IOException e) {	e.printStackTrace();}
					try {if(bos!=null)bos.close();} catch (IOException e) {e.printStackTrace();}
					if(hc!=null){hc.disconnect();}
				}
			}
		}else{
			Log.e("GIMIS", "no network connection");
			obj.setState(HttpRetStatus.NetFail);
			obj.setMsg("您的手机不存在网络连接，请进行网络连接的设置！");
			obj.setRets(null);
		}
		return obj;
	}

	/**
	 * 不同的请求方式设置不同的请求属性
	 * @param mContext 上下文
	 * @param hc HttpURLConnection
	 * @param params  请求参数
	 * @param contentType 不同加密处理不同的属性
	 * @return 请求体字节，无参数时为null
	 */
	private static byte[]  setRequestProperty(Context mContext,HttpURLConnection hc,Map<String, Object>params,int contentType){
		// Stays null when params is null or empty, or when contentType matches no case; in
		// those cases no body is sent. An encoding error is thrown on to the caller.
		byte[] requestBody = null;
		if(params!=null && params.size()>0){
			try {
				switch(contentType){
				// The JSON of the parameters is encrypted with the RSA public key, and no token
				// header is sent.
				case rsaContentType:
					hc.setRequestProperty("Content-Type", rsaJson);
					String jsonString = JsonUtils.parseObj2Json(params);
					requestBody = RSACoder.encryptByPublicKey(jsonString.getBytes(Encode));
					break;
				case xcryptoContentType:
					hc.setRequestProperty("token", token);
					hc.setRequestProperty("Content-Type", xcryptoJson);
					// The identity id is put before the JSON. The result is deflated and then
					// encrypted with the key's default-charset bytes.
					String userIdAndDate = ConstantSharedPreference.getIdentityId(mContext)+JsonUtils.parseObj2Json(params);
					byte[] userIdAndDateByte = userIdAndDate.getBytes(Encode);
					byte[] compress = CryptUtil.Deflate(userIdAndDateByte);
					requestBody = CryptUtil.encrypt(compress, passwordCryptkey.getBytes());
					break;
				case jsonContentType:
					hc.setRequestProperty("token", token);
					hc.setRequestProperty("Content-Type", json);
					requestBody = JsonUtils.parseObj2Json(params).getBytes("utf-8");
					break;
				case jsonContentTypeNoToken:
					hc.setRequestProperty("Content-Type", json);
					requestBody = JsonUtils.parseObj2Json(params).getBytes("utf-8");
					break;
				}
				}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		}
		return requestBody;
	}
	
	/**
	 * 将get连接方式中的请求参数串联成src=userId&password=password格式
	 * @param params
	 * @throws Exception
	 */
	public  static String prepareParam(Map<String, Object> params) throws Exception {
		Set<String> set = params.keySet();
		StringBuffer sb = new StringBuffer();
		// Pairs follow the map's key order and values are URL-encoded, so a=1 and b="x y" give
		// a=1&b=x+y. A null value throws on toString.
		for(String key : set){
			String value = URLEncoder.encode(params.get(key).toString(), Encode);
			if (sb.length() > 1) {
				sb.append("&");
			}
			sb.append(key).append("=").append(value);
		}
		return sb.toString();
	}
	
	/**
	 * 数据解析，按Content-Type解密解压，x-crypto-json时截去"{"之前的内容
	 * @param hc HttpURLConnection 连接方式
	 * @param rets 返回的字节
	 * @return 解析后的字符串，解析失败返回null
	 */
	private static Object dataParsing(HttpURLConnection hc,byte[] rets){
		try {
			Map<String, List<String>> map = hc.getHeaderFields();
			// Only the first header value is ever examined, because every branch returns. An empty
			// header map returns null.
			for(int i=0;i<map.size();i++){
				List<String> typeList = map.get("Content-Type");
				if(typeList==null || typeList.size()==0){
					typeList = map.get("content-type");
				}
				// Header names are case-insensitive: any other spelling (such as "Content-type") is
				// read through getContentType. Without the header the type is null, the exception
				// is caught and the method returns null.
				if(typeList==null){typeList = java.util.Collections.singletonList(hc.getContentType());}
				for(int j=0;j<typeList.size();j++){
					String type = typeList.get(j);
					
					// Only an exact match counts: a type such as application/json;charset=utf-8
					// falls through to the raw branch.
					if(type.equals(cryptoJson)){
						byte[] retsDecrypt = CryptUtil.decrypt(rets, passwordCryptkey);
						byte[] retsDecompre = CryptUtil.Inflate(retsDecrypt);
						String jsonString = new String(retsDecompre);
						return jsonString;
					}else if(type.equals(xcryptoJson)){
						byte[] retsDecrypt = CryptUtil.decrypt(rets, passwordCryptkey);
						byte[] retsDecompre = CryptUtil.Inflate(retsDecrypt);
						String jsonString = new String(retsDecompre);
						// Text before the first brace is dropped. With no brace, indexOf gives -1,
						// substring throws, and null is returned.
						int startBraceIndex=jsonString.indexOf("{");
						String result =jsonString.substring(startBraceIndex, jsonString.length());
						return result;
					}else{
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
