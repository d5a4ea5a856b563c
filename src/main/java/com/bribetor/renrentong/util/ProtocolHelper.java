/*
 * Builds request packets as XML and parses response packets into Java objects. createReqProXml
 * writes AppId, ModuleId, OptId and a ParamObject of ParamId/ParamValue pairs, then compacts the
 * text; getResXml sends it through WsCallAdapter. parserResProXml reads a response twice: once for
 * ResultCode/ResultMsg, and once for the list of ParamObject maps. Parse errors are printed, and
 * whatever was read so far is returned.
 */
package com.bribetor.renrentong.util;

import android.util.Xml;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.entity.ResHead;
import com.bribetor.renrentong.entity.ResInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 生成请求协议报文及解析返回报文
 */
public class ProtocolHelper {

	/**
	 * 生成请求协议报文
	 * @param moduleId
	 * @param optId
	 * @param reqParamsMap
	 * @return reqPacket
	 */
	public static String createReqProXml(String moduleId,
			String optId, Map<String, Object> reqParamsMap) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "root");
			serializer.startTag("", "AppId");
			serializer.text(GlobalVariables.APP_ID); 
			serializer.endTag("", "AppId");
			serializer.startTag("", "ModuleId");
			serializer.text(moduleId);
			serializer.endTag("", "ModuleId");
			serializer.startTag("", "OptId");
			serializer.text(optId);
			serializer.endTag("", "OptId");
			// A null map leaves out ParamObject entirely. Any non-null map, even an empty one,
			// yields a ParamObject holding the province and role parameters first, then the
			// caller's pairs in key-set order.
			if (reqParamsMap != null) {
				serializer.startTag("", "ParamObject");
				serializer.startTag("", "Param");
				serializer.startTag("", "ParamId");
				serializer.text(ParamList.PARAM_PUBLIC_PROVINCES);
				serializer.endTag("", "ParamId");
				
				// The province parameter is always sent, with empty text when the user info has no
				// province code.
				if(GlobalVariables.userInfo.getProvinceCode()!=null){
					serializer.startTag("", "ParamValue");
					serializer.text(GlobalVariables.userInfo.getProvinceCode());
					serializer.endTag("", "ParamValue");
				}else{
					serializer.startTag("", "ParamValue");
					serializer.text("");
					serializer.endTag("", "ParamValue");
				}
				
				serializer.endTag("", "Param");
				
				serializer.startTag("", "Param");
				serializer.startTag("", "ParamId");
				serializer.text(ParamList.PARAM_USER_ROLE_ID);
				serializer.endTag("", "ParamId");
				serializer.startTag("", "ParamValue");
				serializer.text("4");
				serializer.endTag("", "ParamValue");
				serializer.endTag("", "Param");
				
				for (Object key : reqParamsMap.keySet()) {
					serializer.startTag("", "Param");
					serializer.startTag("", "ParamId");
					serializer.text(String.valueOf(key));
					serializer.endTag("", "ParamId");
					serializer.startTag("", "ParamValue");
					// String.valueOf turns a null map value into the text "null".
					serializer.text(String.valueOf(reqParamsMap.get(key)));
					serializer.endTag("", "ParamValue");
					serializer.endTag("", "Param");
				}
				serializer.endTag("", "ParamObject");
			}
			serializer.endTag("", "root");
			serializer.endDocument();
			// Any exception is printed and the method returns null, so callers must handle null.
			return clearXml(writer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析返回信息
	 * @param resProXml
	 * @return resInfo
	 */
	public static ResInfo parserResProXml(String resProXml) {
		ResInfo resInfo = new ResInfo();
		if (resProXml == null) {
			resProXml = "";
		}
		resInfo.setHeadInfo(parserHead(resProXml));
		resInfo.setResListMap(parserResList(resProXml));
		// Marks the result empty only for null or empty input; head and list parsing still run on
		// the empty string.
		if(resProXml.equals("") || resProXml == null)
        {
			resInfo.setIsnotEmpty(false);
        }
		return resInfo;
	}
	
	public static List<Map<String, Object>> parserResList(String reponseXml) {

		List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
		XmlPullParser xmlpull = android.util.Xml.newPullParser();
		ByteArrayInputStream bin = new ByteArrayInputStream(reponseXml.getBytes());
		InputStreamReader in = new InputStreamReader(bin);
		try {
			xmlpull.setInput(in);
			Map<String, Object> resMap = null;
			// paramId and paramValue are not reset for each Param, so a Param missing either child
			// reuses the previous value. Example: Param(ParamId 1, ParamValue a) followed by
			// Param(ParamId 2) gives {1=a, 2=a}.
			String paramId = "";
			String paramValue = "";
			int eventCode = xmlpull.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("ParamObject".equals(xmlpull.getName())){
						resMap = new HashMap<String, Object>();
					}
					if ("ParamId".equals(xmlpull.getName())) {
						paramId = xmlpull.nextText();
					}
					if ("ParamValue".equals(xmlpull.getName())) {
						paramValue = xmlpull.nextText();
					} 
					break;
				case XmlPullParser.END_TAG:
					if ("Param".equals(xmlpull.getName())) {
						// Each closing Param stores the current pair, so a repeated ParamId within
						// one object keeps the last value.
						resMap.put(paramId, paramValue);
					}
					if ("ParamObject".equals(xmlpull.getName())) {
						if(resMap != null){
							resList.add(resMap);
						}
					}
				default:
					break;
				}
				try {
					eventCode = xmlpull.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resList;
	}
	
	/**
	 * 
	  
	 * @Title: getResXml 
	  
	 * @Description: 调用接口获取返回数据
	  
	 * @param requestXml
	 * @return 
	  
	 * @return String 
	  
	  
	 */
	public static String getResXml(String requestXml){
		WsCallAdapter waCall = new WsCallAdapter();
    	String returnXml = waCall.wsCall(CommonURl.ServerUrl_property , CommonURl.method_property, requestXml);
    	return returnXml;
	}
	
	public static ResHead parserHead(String responseXml) {
		ResHead headInfo = new ResHead();
		XmlPullParser xmlpull = android.util.Xml.newPullParser();
		ByteArrayInputStream bin = new ByteArrayInputStream(responseXml.getBytes());
		InputStreamReader in = new InputStreamReader(bin);
		try {
			xmlpull.setInput(in);
			int eventCode = xmlpull.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Tags are matched anywhere in the document, so when ResultCode appears more
					// than once the last one wins.
					if ("ResultCode".equals(xmlpull.getName())) {
						headInfo.setResultCode(xmlpull.nextText());
					}
					if ("ResultMsg".equals(xmlpull.getName())) {
						headInfo.setResultMsg(xmlpull.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
				default:
					break;
				}
				try {
					eventCode = xmlpull.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return headInfo;
	}

	private static String clearXml(String xml) {
		// Each replace pass removes one space per run, so the loop repeats until none are left;
		// for example ">   <" shrinks to "><". This also applies inside parameter values.
		while (xml.indexOf("> ") >= 0)
			xml = xml.replace("> ", ">");
		while (xml.indexOf(" <") >= 0)
			xml = xml.replace(" <", "<");
		xml = xml.replace("\r\n", "");
		xml = xml.replace("\r", "");
		xml = xml.replace("\n", "");
		// Runs after the newlines are removed, so a literal "#newline#;" in a value is the only
		// way a line break survives, as CRLF.
		xml = xml.replace("#newline#;", "\r\n");
		return xml;
	}
}
