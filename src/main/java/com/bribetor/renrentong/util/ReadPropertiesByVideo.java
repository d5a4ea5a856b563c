/*
 * Downloads three properties files from the video category server and serves their entries by file
 * name. loadProperties fills the three shared static tables; getPropertyByStr and getPropertyByInt
 * only read them.
 */
package com.bribetor.renrentong.util;

import com.bribetor.renrentong.constant.CommonURl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

public final class ReadPropertiesByVideo {
	/**
	 * Holds cate_condition_property; properties1 holds cate_property and properties2 holds
	 * video_common, matching the names getPropertyByStr accepts.
	 */
	private static Properties properties;
	private static Properties properties1;
	private static Properties properties2;

	/**
	 * It must run before any getter, because the three tables are created only here. All three
	 * files are fetched before any is loaded, so one failed fetch throws and leaves all three tables
	 * empty.
	 */
	public static void loadProperties() throws Exception {
			properties = new Properties();
			properties1 = new Properties();
			properties2 = new Properties();
			InputStream in = null;
			InputStream in1 = null;
			InputStream in2 = null;
			try {
			in = getInputStreamByNet(CommonURl.Video_cate_Url+"/client_properties/cate_condition_property.properties");
			in1 = getInputStreamByNet(CommonURl.Video_cate_Url+"/client_properties/cate_property.properties");
			in2 = getInputStreamByNet(CommonURl.Video_cate_Url+"/client_properties/video_common.properties");
			if (in != null) {
				properties.load(in);
				in.close();
			}
			if (in1 != null) {
				properties1.load(in1);
				in1.close();
			}
			if (in2 != null) {
				properties2.load(in2);
				in2.close();
			}
			} finally {
				// Streams already closed after loading are closed again here. closeQuietly ignores
				// any IOException, so a close error never replaces the original exception.
				closeQuietly(in);
				closeQuietly(in1);
				closeQuietly(in2);
			}
			
	}
	private static void closeQuietly(InputStream s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}
	private static InputStream  getInputStreamByNet(String netPath)
			throws Exception {
		URL url = new URL(netPath);
		HttpURLConnection conection = (HttpURLConnection) url.openConnection();
		conection.setRequestProperty("contentType", "UTF-8");
		conection.setRequestMethod("GET");
		// getInputStream performs the GET and throws an IOException for an error status, which
		// aborts loadProperties.
		InputStream in=conection.getInputStream();
		return in;
	}
	/**
	 * An unknown file name returns "". A missing key returns the text "null", because
	 * String.valueOf receives a null Object.
	 */
	public static String getPropertyByStr(String name,String filename) {
		if(filename.equals("cate_condition_property")){
			return String.valueOf(properties.get(name));
		}else if(filename.equals("cate_property")){
			return String.valueOf(properties1.get(name));
		}else if(filename.equals("video_common")){
			return String.valueOf(properties2.get(name));
		}else{
			return "";
		}
	}
	
	public static int getPropertyByInt(String name,String filename) {
		// Throws NumberFormatException when the entry is missing ("null"), the file name is
		// unknown (""), or the value is not a whole number.
		return Integer.parseInt(getPropertyByStr(name,filename));
	}
}
