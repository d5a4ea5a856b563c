/*
 * Holds fixed settings: folders on external storage, permission flag values, relative server
 * endpoint paths and two display keys. It also builds the IC card gateway address from string
 * resources. Every field is a public static final constant, and the folder strings are computed
 * once when the class loads.
 */
package com.melsarel.school.util;

import android.content.Context;
import android.os.Environment;

import com.melsarel.school.R;

/**
 * 系统变量
 */
public class SchoolSystemInfo {

	public final static int MAX_STORAGE_SIZE = 500;

	/**
	 * Each folder path ends in "/", so a file name can be appended directly. SDPathWork and
	 * SDPathMsg sit under SDPath.
	 */
	public final static String SDPath = Environment.getExternalStorageDirectory() + "/txtw_school/";

	/** 作业路径 */
	public final static String SDPathWork = Environment.getExternalStorageDirectory() + "/txtw_school/work/";
	/** 消息路径 */
	public final static String SDPathMsg = Environment.getExternalStorageDirectory() + "/txtw_school/message/";

	/**
	 * Because the SchoolConstantSharedPreference getters default to 0, a flag that was never
	 * stored reads as SCHOOL_PURVIEW_NOT_DISPLAY.
	 */
	public static final int SCHOOL_PURVIEW_NOT_DISPLAY = 0;// 没有权限
	public static final int SCHOOL_PURVIEW_DISPLAY = 1;// 有权限

	/**
	 * 获取当前IC卡网关地址
	 */
	public static String getIcServiceAddress(Context context) {
		String address = "http://" + context.getString(R.string.str_ic_address) + ":" + context.getString(R.string.str_ic_port);
		return address;
	}

	/**
	 * Each endpoint path starts with "/". URL_MESSAGE_GET_INFO and URL_APPEND_GET_ANNOUNCEMENT
	 * hold the same path.
	 */
	public static final String URL_WORK_COMMIT = "/school/homework/submitformobile";// 提交作业url
	public static final String URL_WORK_GET_DATES = "/school/homework/datalistformobile";// 获得时间日期url
	public static final String URL_WORK_GET_WORKS_BY_DATE = "/school/homework/queryformobile";// 获取作业
	public static final String URL_WORK_GET_DETAIL_BY_WORK_ID = "/school/homework/detailformobile";// 通过作业id获得作业详情
	public static final String URL_WORK_ATTACH_UPLOAD = "/school/attachment/upload";// 上传附件
	public static final String URL_MESSAGE_SEND = "/school/message/add";// 发送消息
	public static final String URL_MESSAGE_MARK_READ = "/school/message/read";// 标记消息为已读
	public static final String URL_MESSAGE_UNREAD_COUNT = "/school/message/unreadcount";// 获取未读取消数量
	public static final String URL_MESSAGE_GET_INFO = "/school/message/get";// 获取消息信息
	public static final String URL_MESSAGE_DELETE = "/school/message/del";// 删除消息
	public static final String URL_GET_CONTRACT_INFO_TEACHER = "/school/contact/teacher";// 联系人获取老师信息url
	public static final String URL_GET_CONTRACT_INFO_STUDENT = "/school/contact/student";// 联系人获取学生信息url
	public static final String URL_APPEND_SCHOOL_PURVIEW = "/school/admin/mobilepower";// 获取学校权限信息url
	public static final String URL_APPEND_GET_ANNOUNCEMENT = "/school/message/get";// 获取学校通知url
	public static final String URL_GET_STUDENT_INFO = "/school/student/get";// 获取以学生数据信息URL
	public static final String URL_SCORE_GET_SUBJECT_INFO = "/school/exam/getmobile";// 成绩查询按考试名称获取成绩url
	public static final String URL_SCORE_GET_SCORE = "/school/score/get";// 成绩查询按考试名词获取成绩url

	public static final String URL_ANSWER_GET_QUESTIONS = "/school/courseware/getquestion";// 学生获取课件答疑信息
	public static final String URL_ANSWER_STUDENT_COMMIT = "/school/courseware/submit";// 学生获取课件答疑信息提交

	/** 学校通信信息展示 */
	public static final String SCHOOL_MESSAGE_DISPLAY = "displayMessage";
	/** 学校教学信息展示 */
	public static final String SCHOOL_TEACH_DISPLAY = "displayTeach";

}
