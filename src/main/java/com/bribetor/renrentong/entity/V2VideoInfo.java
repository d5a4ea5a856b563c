package com.bribetor.renrentong.entity;

/**
 * 视频(视频课堂接口)
 */
public class V2VideoInfo {
	private String videoId;
	private String videoName;
	private String videoLength;
	private String videoPath;
	private String videoPicPath;
	private String videoPlayCount;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideoPicPath() {
		return videoPicPath;
	}

	public void setVideoPicPath(String videoPicPath) {
		this.videoPicPath = videoPicPath;
	}

	public String getVideoPlayCount() {
		return videoPlayCount;
	}

	public void setVideoPlayCount(String videoPlayCount) {
		this.videoPlayCount = videoPlayCount;
	}
}
