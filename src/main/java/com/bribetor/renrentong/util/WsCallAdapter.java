/*
 * Makes one SOAP 1.1 call through ksoap2 to a .NET-style web service and returns the reply as
 * text. The method name sits in a fixed namespace, the caller's string is its only parameter, and
 * the SOAP action is that namespace plus the method name.
 */
package com.bribetor.renrentong.util;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class WsCallAdapter {
	/**
	 * 公共webservice调用适配器类，wsCall方法用于调用确定参数类型(即参数类型必须是String类型，方法参数为对应方法所需参数")的webservice
	 */


	public   String wsCall(String wsUrl,String methodStr,String paramStr){
		// Stays empty if any step throws, including a null response, so callers get the same empty
		// string for a failure and for an empty reply.
		String resultMsg = "";
		try{
			String NAMESPACE = "http://edu.mobi.portal";
			//创建AndroidHttpTransport对象
			AndroidHttpTransport ht = null;

			SoapObject request = new SoapObject(NAMESPACE, methodStr);

			request.addProperty("requestXML", paramStr);
			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			ht = new AndroidHttpTransport(wsUrl);
			envelope.setOutputSoapObject(request);
			//设置是否调用的是.Net开发的WebService
			envelope.dotNet=true;
			//调用WebService
			String SOAP_ACTION = NAMESPACE+"/"+methodStr;
			ht.call(SOAP_ACTION, envelope);
			Object result = null;
			result = envelope.getResponse();
			resultMsg = result.toString();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resultMsg;
	}
}
