package com.melsarel.base.utils.database;

/**
 * 分页
 */
public class PageUtil {

	/**
	 * 第page页（从1开始）的 {偏移, 条数}，用于SQLite的"LIMIT 偏移,条数"
	 */
	public static int[] getlimit(int page, int pageSize) {
		return new int[] { Math.max(0, page - 1) * pageSize, pageSize };
	}
}
