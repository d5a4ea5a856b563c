/*
 * Sends one POST whose form body has a single JsonInfo field encoded in the given charset, and
 * returns the response body only for status 200. Other statuses and any exception give null, and
 * the connection is released in every case.
 */
package com.bribetor.renrentong.util;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class DoucumentResHttpCliet {
	public static String getPostMethod(String urlmethod, String jsonXml,String Encoding) {
		HttpClient httpClient = new HttpClient();
		PostMethod postMethod = null;
		try {
			
			// A relative urlmethod is sent to this fixed host on port 8081 over http.
			httpClient.getHostConfiguration().setHost(com.bribetor.renrentong.constant.CommonURl.banbantong_URL, 8081, "http");
			postMethod = new PostMethod(urlmethod);
				NameValuePair data = new NameValuePair("JsonInfo", jsonXml);
				NameValuePair[] requestBody = { data };
				postMethod.setRequestBody(requestBody);
				postMethod.getParams().setParameter(
						"http.protocol.content-charset", Encoding);
			httpClient.setConnectionTimeout(5000);
			int statusCode = httpClient.executeMethod(postMethod);
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			} else {
				return postMethod.getResponseBodyAsString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (postMethod != null) {
				postMethod.releaseConnection();
			}
		}
		return null;
	}

}
