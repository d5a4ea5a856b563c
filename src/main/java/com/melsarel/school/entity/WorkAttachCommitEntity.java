package com.melsarel.school.entity;

import java.util.List;

/**
 * <p>
 * Title:WorkAttachCommitEntity
 * </p>
 * <p>
 * Description:提交作业，文件上传
 * </p>
 */

public class WorkAttachCommitEntity {
	public String path; // 文件路径
	public String name; // 文件名
	public String type; // 文件类型

	/**
	 * <p>
	 * Title:SendRet
	 * </p>
	 * <p>
	 * Description:上传文件的返回结果
	 * </p>
	 */
	public static class SendRet {
		/**
		 * commitWork joins these ids with commas to build attach_id. A null or empty list sends an
		 * empty string.
		 */
		public List<Integer> id; // 上传成功服务器返回的id
		public int ret; // 返回状态
		public String msg; // 返回的错误消息
	}
}
