/*
 * Holds a process-wide cache of subjects, loaded through SubjectDao and keyed by their Chinese
 * name, which maps book names to subject ids. Static helpers sit beside it: they download text
 * over the network, delete file trees and build spans over question text. The map is static and
 * only the first construction fills it, so getInstance must run once with a Context before the
 * cache has content. connectionProxy and connectionEncodeProxy decide the charset that
 * getWebTxtFileContent reads with. getImageSpan turns <bmp> markers in question content into image
 * spans loaded from a local directory.
 */
package com.melsarel.learn.resources.lib.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.learn.resources.lib.QuestionEditSpan;
import com.melsarel.learn.resources.lib.dao.SubjectDao;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookUtil {

	private static BookUtil mBookUtil = null;

	/**
	 * Static map from each subject's Chinese name to its entity; a later entity with the same name
	 * replaces an earlier one, and only the constructor fills it.
	 */
	private static Map<String, SubjectEntity> Subject = new HashMap<String, SubjectEntity>();
	
	private BookUtil(Context context){
		SubjectDao subjectDao = new SubjectDao(context);
		List<SubjectEntity> subjectEntities = subjectDao.getAllSubjectEntities(context);
		for (SubjectEntity entity : subjectEntities) {
			Subject.put(entity.getChinese(), entity);
		}
	}
	
	/**
	 * Lazily creates the single instance; the Context given on the first call is the one used to
	 * load subjects, and later calls ignore their argument.
	 */
	public static BookUtil getInstance(Context context) {
		if(mBookUtil == null) {
			mBookUtil = new BookUtil(context);
		}
		return mBookUtil;
	}

	/**
	 * Returns the id of the first subject whose Chinese name occurs anywhere in bookName, or -1 if
	 * none does. HashMap order is unspecified, so when a book name contains two subject names,
	 * which one is picked is not fixed. For example, with a subject named "数学" of id 3, any book
	 * name containing "数学" gives 3.
	 */
	public int getSubjectIdByBookName(String bookName) {
		int id  = -1;
		Set<String> setSubject = Subject.keySet();
		Iterator<String> iterator = setSubject.iterator();
		while (iterator.hasNext()) {
			String subject = iterator.next();
			if (bookName.contains(subject)) {
				id = Subject.get(subject).getId();
				return id;
			}
		}
		return id;
	}

	/** cmwap接入点 */
	private final static int CMWAP = 1;
	/** ctwap接入点 */
	private final static int CTWAP = 2;
	
	/**
	 * 是否使用代理
	 */
	public static boolean connectionProxy(Context context) {
		// A proxy counts as in use only when NetWorkUtil.getNetType does not report type 1 and
		// Android's default proxy host is non-null; any exception leaves the result false.
		boolean proxy = false;
		try {
			if (NetWorkUtil.getNetType(context) != 1) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				proxy = (proxyHost != null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return proxy;
	}
	
	/**
	 * 根据代理地址判断接入点类型
	 */
	public static int connectionEncodeProxy(Context context){
		// Maps the default proxy host to CTWAP or CMWAP by exact match against two fixed hosts;
		// any other host, including null, gives 0.
		int encodeType = 0;
		String proxyHost = android.net.Proxy.getDefaultHost();
		if ("10.0.0.200".equals(proxyHost)) {
			//ctWap
			encodeType = CTWAP;
		} else if ("10.0.0.172".equals(proxyHost)){
			//cmWap
			encodeType = CMWAP;
		}
		return encodeType;
	}
	

	/**
	 * Returns the lines of the text resource joined with no separators, since readLine drops line
	 * terminators, or null on any failure. The charset is GBK with no proxy, GBK for a proxied
	 * CTWAP (2) and UTF-8 for any other proxy.
	 */
	public static String getWebTxtFileContent(Context context, String webAddress) {
		HttpURLConnection con = null;
		BufferedReader in = null;
		try {
			con = NetWorkUtil.BestNetConnection(context, webAddress);
			con.setConnectTimeout(10000);
			if (connectionProxy(context)) {
				// 如果使用代理处理方式
				if(connectionEncodeProxy(context) == 2){
					// ctWap
					in = new BufferedReader(new InputStreamReader(con.getInputStream(), "GBK"));
				}else {
					// cmWap
					in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF8"));
				}
			} else{
				in = new BufferedReader(new InputStreamReader(con.getInputStream(),"gbk"));
			}
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the successful return, so the connection and the
			// reader are released either way.
			if (null != con) {
				con.disconnect();
			}
			if (null != in) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * One carrier APN row from the telephony provider, holding the raw column strings.
	 */
	public static class APN {
		
		String id;
		String apn;
		String type;
		String current;
	}
	
	/**
	 * Queries the telephony carriers provider for rows whose current column equals "1", then logs
	 * each row and copies its id, apn, type and current columns into an APN. A null cursor gives
	 * an empty list, and the cursor is closed after reading.
	 */
	private static List<APN> getCurrentWAPAPNList(Context context) {
	    final String TAG = "Main.getAPNList()";
	    final String ID							= "_id";
	    final String APN						= "apn";
	    final String TYPE						= "type";
	    final String CURRENT					= "current";
	    final String CURRENT_TRUE				= "1";
	    final Uri APN_TABLE_URI 				= Uri.parse("content://telephony/carriers");

	    final String[] projection = {ID + "," + APN + "," + TYPE + "," + CURRENT};
	    final Cursor cr = context.getContentResolver().query(APN_TABLE_URI, projection, CURRENT + "=?", new String[]{String.valueOf(CURRENT_TRUE)}, null);
	     
	    List<APN> apns = new ArrayList<APN>();
	    while(cr!= null && cr.moveToNext())
	    {
	        Log.d( TAG, cr.getString(cr.getColumnIndex(ID)) + "  " + cr.getString(cr.getColumnIndex(APN)) + "  "
	                + cr.getString(cr.getColumnIndex(TYPE)) + "  " + cr.getString(cr.getColumnIndex(CURRENT)));
	        
	        APN entry = new APN();
	        entry.id = cr.getString(cr.getColumnIndex(ID));
	        entry.apn = cr.getString(cr.getColumnIndex(APN));
	        entry.type = cr.getString(cr.getColumnIndex(TYPE));
	        entry.current = cr.getString(cr.getColumnIndex(CURRENT));
	        apns.add(entry);
	    }
	    
	    if (cr != null) {
	    	cr.close();
	    }
	    
	    return apns;


	}
	/**
	 * Wraps subType in a SpannableString carrying a QuestionEditSpan over the empty range 0..0 at
	 * the start of the text.
	 */
	public static SpannableString getBookReaderString(Activity activity, String subType) {
		SpannableString spanStr = new SpannableString(subType);
		spanStr.setSpan(new QuestionEditSpan(activity, 0, subType, 1), 0, 0,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}

	/**
	 * Deletes a file, or a directory after recursively deleting its contents depth first, because
	 * a non-empty directory cannot be deleted. Null or missing paths are ignored, and delete
	 * results are not checked.
	 */
	public static void deleteAllFile(File file) {

		if (file != null && file.exists()) {
			if (!file.isDirectory()) { // 判断是否是一个目录,不是则删除

				file.delete();
			} else {
				File[] files = file.listFiles();
				// 判断目录下是不是空目录
				if (files != null && files.length != 0) {
					for (File f : files) {
						deleteAllFile(f);// 递归删除目录中的子目录
					}
					file.delete();// 删除空目录
				} else {
					file.delete();// 删除子目录
				}
			}
		}
	}
	
	/**
	 * Sets an ImageSpan over each <bmp>name marker in conent on spanStringform, which is modified
	 * and returned; the image is decoded from prefix plus name. Returns null when conent is empty.
	 * conent and spanStringform should hold the same text so that the match offsets line up.
	 */
	public static SpannableString getImageSpan(Context context,
			SpannableString spanStringform, String conent, String prefix) {
		if (!StringUtil.isEmpty(conent)) {
			
			// Ensures one separator, so prefix "img" and src "a.png" give "img/a.png".
			if (!prefix.endsWith("/")) {
				prefix += "/";
			}
			// The group stops at the next '<', so for "<bmp>a.png</bmp>" the match is "<bmp>a.png"
			// and src is "a.png".
			Pattern pattern = Pattern.compile("<bmp>([^<]+)");
			Matcher matcher = pattern.matcher(conent);
			while (matcher.find()) {
				String specifyText = matcher.group(0);
				String src = specifyText.replace("<bmp>", "");
				ImageSpan span = new ImageSpan(context,
						BitmapFactory.decodeFile(prefix + src));
				// 图片覆盖到结束标签之后
				spanStringform.setSpan(span, matcher.start(),
						matcher.end() + "</bmp>".length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			return spanStringform;
		}
		return null;
	}
	
}
