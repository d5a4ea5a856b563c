package com.bribetor.renrentong.entity;

/**
 * 视频(资源列表接口)
 */
public class VideoInfo {
	public String id;
	public String newsTitle;
	public String newsContent;
	public String mp4ImagePath;
	public String mp4Path;
	public String timePlay;
	public String cid;
	public String terms;
	public String duration;
	public String fileSize;
	public String resType;
	public String cAliasName;
	public String videoType;
}
