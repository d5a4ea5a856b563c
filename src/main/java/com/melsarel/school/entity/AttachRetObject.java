package com.melsarel.school.entity;

/**
 * <p>
 * Title:AttachRetObject
 * </p>
 * <p>
 * Description:上传文件返回结果
 * </p>
 */
public class AttachRetObject {
	/**
	 * Ids the server gave the uploaded files; ret and msg carry the status and error text.
	 */
	public Integer[] id; // 上传服务器文件id
	public int ret; // 返回状态
	public String msg; // 返回的错误描述
	public float _time_; // 运行时间
}
