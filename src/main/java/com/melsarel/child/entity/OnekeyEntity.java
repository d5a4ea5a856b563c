package com.melsarel.child.entity;

/**
 * 一键命令
 */
public class OnekeyEntity {
	/** 命令 */
	private String cmd;
	/** 发送时间 */
	private String sendTime;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
