/*
 * Builds HTTP connections and clients with a 15-second connect timeout, a fixed User-Agent and,
 * when asked, an HTTP proxy. Both factories share one proxy host and port.
 */
package com.bribetor.renrentong.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetProxy { 
	
	/**
	 * Read once when the class loads, so later changes to the http.proxyHost or http.proxyPort
	 * properties are not seen.
	 */
	private final static String proxy_server = System.getProperty("http.proxyHost", "10.0.0.127"); // 系统代理设置优先
	private final static int proxy_port = Integer.getInteger("http.proxyPort", 80);
	
	public static HttpURLConnection getConnection(String url,boolean useProxy) throws MalformedURLException, IOException{
		URL httpUrl = new URL(url);
    	HttpURLConnection connection = null;
    	if(useProxy){
    		Proxy proxy = new Proxy(Proxy.Type.HTTP,new InetSocketAddress(proxy_server,proxy_port));	
    		connection = (HttpURLConnection) httpUrl.openConnection(proxy);
    	}else{
    		connection = (HttpURLConnection) httpUrl.openConnection();
    	}
    	// Only the connect timeout is set, with no read timeout. The connection is returned
    	// unconnected, so the caller can still set it up before use.
    	connection.setConnectTimeout(15*1000);
    	connection.addRequestProperty("User-Agent", "tvm/Platform　Android");
    	return connection;
	}

	public static DefaultHttpClient getHttpClient(boolean useProxy) {  
    	
		HttpParams params = new BasicHttpParams();
		// Connect and socket timeouts are both 15 000 ms here.
		HttpConnectionParams.setConnectionTimeout(params,15*1000);
		HttpConnectionParams.setSoTimeout(params,15*1000);
		HttpProtocolParams.setUserAgent(params,"tvm/Platform　Android");
		DefaultHttpClient httpclient = new DefaultHttpClient(params);
		if(useProxy){
			HttpHost proxy = new HttpHost(proxy_server, proxy_port);
			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);  
		}
		return httpclient;
	}

}
