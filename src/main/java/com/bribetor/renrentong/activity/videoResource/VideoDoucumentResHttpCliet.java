/*
 * Sends one form-encoded POST to the host in CommonURl.Video_URL on port 8081 and returns the
 * response body as text. The JSON string travels as the single form field "JsonInfo". A JVM-wide
 * http proxy is applied when one is configured. Any status other than 200, or any exception, gives
 * null.
 */
package com.bribetor.renrentong.activity.videoResource;

import com.bribetor.renrentong.constant.CommonURl;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

//http接口
public class VideoDoucumentResHttpCliet {
	
	public  static String getPostMethod(String urlmethod,String params,String Encoding){
		 HttpClient httpClient =new HttpClient();
		 HttpMethod method =null;
		 try{	
			 httpClient.getHostConfiguration().setHost(CommonURl.Video_URL, 8081, "http");
			 // 系统代理设置(http.proxyHost/http.proxyPort)，与 HttpURLConnection 一致
			 if (System.getProperty("http.proxyHost") != null) httpClient.getHostConfiguration().setProxy(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80));
			 PostMethod postMethod = new PostMethod(urlmethod);
			 NameValuePair simcard=new NameValuePair("JsonInfo", params);
			 postMethod.setRequestBody(new NameValuePair[] { simcard });
			 // Sets the charset used to encode the form body, so the caller's Encoding (for
			 // example "utf-8") decides how non-ASCII JSON is sent.
			 postMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET,Encoding); 
			  method=postMethod;
			 // The 5000 ms limit covers only opening the connection, not waiting for the response.
			 httpClient.setConnectionTimeout(5000);
			 int status = httpClient.executeMethod(method);
			 if(status!=200){
				 return null;
			 }
			 String  responseBody=method.getResponseBodyAsString();
			 return responseBody;
			 
			
		 }catch (Exception e) {
			 e.printStackTrace();
		 }finally{
			 // Returns the connection to the client after the body has already been read into a
			 // String.
			 method.releaseConnection(); 
		 }
		 return null;
	}
}
