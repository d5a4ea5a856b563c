package com.melsarel.child.entity;

/**
 * 告警事件
 */
public class AlarmNotifyEntity {
	/** 告警类型 1-6 */
	private int type;
	/** 发生时间 */
	private String dateTime;
	/** 昵称 */
	private String nick;
	/** 客户端类型 */
	private int clientType;
	/** 是否已读 */
	private int read;
	/** 家长账号 */
	private String parentUsername;

	public void setType(int type) {
		this.type = type;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setParentUsername(String parentUsername) {
		this.parentUsername = parentUsername;
	}
}
