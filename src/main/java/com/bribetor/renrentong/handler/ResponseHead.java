package com.bribetor.renrentong.handler;

/**
 * 视频接口返回的 tvmresponse 报文头
 */
public class ResponseHead {
	public String action;
	public String response;
	public String application;
	public String time;
}
