/*
 * Posts a JSON string as the form field "JsonInfo" to a fixed IP address on port 8081 over http.
 * The JVM http proxy is applied if one is set. The response body comes back as text, or null on a
 * non-200 status or any exception.
 */
package com.bribetor.renrentong.client;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class DoucumentResHttpCliet {
	
	public  static String getPostMethod(String urlmethod,String params,String Encoding){
		 HttpClient httpClient =new HttpClient();
		 HttpMethod method =null;
		 try{	
			 httpClient.getHostConfiguration().setHost("203.0.113.10", 8081, "http");
			 // 系统代理设置(http.proxyHost/http.proxyPort)，与 HttpURLConnection 一致
			 if (System.getProperty("http.proxyHost") != null) httpClient.getHostConfiguration().setProxy(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80));
			 PostMethod postMethod = new PostMethod(urlmethod);
			 NameValuePair simcard=new NameValuePair("JsonInfo", params);
			 postMethod.setRequestBody(new NameValuePair[] { simcard });
			 postMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET,Encoding); 
			  method=postMethod;
			 httpClient.setConnectionTimeout(5000);
			 int status = httpClient.executeMethod(method);
			 // Any other status, including other 2xx codes, is treated the same as a failure.
			 if(status!=200){
				 return null;
			 }
			 String  responseBody=method.getResponseBodyAsString();
			 return responseBody;
			 
			
		 }catch (Exception e) {
			 e.printStackTrace();
		 }finally{
			 // Runs after the return value is computed, so the body is already read before
			 // release.
			 method.releaseConnection(); 
		 }
		 return null;
	}

}
