package com.melsarel.learn.resources.lib.info;

/**
 * 书城请求用的教材类型与考试类型名称
 */
public class BookInfo {

	/**
	 * 书目类型, 下标即类型: 0 课本, 1 考试
	 */
	public static final String[] MODEL_CHINESE = { "课本", "考试" };

	/**
	 * 考试类型: 0 中考, 1 高考
	 */
	public static final String[] MODEL_EXAM_TYPE = { "中考", "高考" };
}
