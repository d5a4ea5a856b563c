/*
 * Holds shared constants and mutable static state: server path suffixes, download and unpack
 * status codes, subject ids, the connectivity broadcast action, and key and action names. It also
 * has a helper that builds the experiment server's base address from string resources. The
 * non-final static fields are plain public variables with no synchronization, so any code can
 * change them.
 */
package com.lanveno.study.utils;

import android.content.Context;

import com.lanveno.study.R;

import java.util.HashMap;
import java.util.Map;

public class StudySystemInfo {
	
	
	/**
	 * Has no initial value here, so it stays null until some code assigns it.
	 */
	public static String URL_BOOK_RES_HOST;
	public static final String URL_APPEND_SUBJECT_LIST="/study/coach/getsubject";
	public static final String URL_APPEND_GRADE_LIST="/study/coach/getgrade";
	public static final String URL_APPEND_VERSION_LIST="/study/coach/getproducer";
	public static final String URL_APPEND_BOOK_LIST="/study/coach/get";
	public static final String URL_APPEND_BOOK_CONTENT="/study/coach/getcontent";
	public static final String URL_APPEND_RESOURCE_LIST="/study/simulation/get";
	public static final int STAGE_JUNIOR=1;
	public static final int STAGE_SENIOR=2;
	/**
	 * Status codes 0 to 5 for downloading and unpacking; every mState slot starts at
	 * DOWNLOAD_NONE.
	 */
	public static final int DOWNLOAD_DONE=0;
	public static final int DOWNLOAD_NONE=1;
	public static final int DOWNLOAD_DOING=2;
	public static final int DOWNLOAD_STOP=3;
	public static final int UNCOMPRESS_DOING=4;
	public static final int UNCOMPRESS_DONE=5;
	public static final int SUBJECT_ID_BIOLOGY=7;
	public static final int SUBJECT_ID_PHYSICS=8;
	public static final int SUBJECT_ID_CHEMISTORY=9;
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	public static int flashSuppotLevel = 18;

	/**
	 * Six slots, matching the initial mNumOfSubject of 6.
	 */
	public static int []mState={DOWNLOAD_NONE,DOWNLOAD_NONE,DOWNLOAD_NONE,DOWNLOAD_NONE,DOWNLOAD_NONE,DOWNLOAD_NONE};//状态变量
	public static Map<Integer, Integer> mBookState = new HashMap<Integer, Integer>();
	public static String mBarAction="setDeleteBar";
	public static String mBarState="deleteBarState";
	public static int mNumOfSubject=6;
	public static String mSubjectAction="deleteSubject";
	public static String mBinState="rubbishBinState";
	public static int mDeleteBarHeight;
	
	
	/**
	 * @Description: 返回互动实验服务器的地址（http://地址:端口）。
	 * @param mContext
	 *            用于读取地址和端口的上下文
	 * @return 互动实验服务器的地址
	 */
	public static String getExperimentAddress(Context mContext) {
		String path = "http://" + mContext.getString(R.string.str_ic_address)
				+ ":" + mContext.getString(R.string.str_ic_port);
		return path;
	}

}
