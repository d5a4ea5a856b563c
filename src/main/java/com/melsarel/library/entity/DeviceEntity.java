package com.melsarel.library.entity;

/**
 * 家长端管理的设备
 */
public class DeviceEntity {

	private int bindId;
	private String bindTime;
	private int changePhone;
	private int client;
	private String deviceId;
	private int isOnline;
	private int networkStatus;
	private String nick;
	private int owefee;
	private String phoneNo;
	private int powerOff;
	private int screenStatus;
	private int simDivision;
	private String softVersion;
	private int type;

	public void setBindId(int bindId) {
		this.bindId = bindId;
	}

	public void setBindTime(String bindTime) {
		this.bindTime = bindTime;
	}

	public void setChangePhone(int changePhone) {
		this.changePhone = changePhone;
	}

	public void setClient(int client) {
		this.client = client;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public void setNetworkStatus(int networkStatus) {
		this.networkStatus = networkStatus;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setOwefee(int owefee) {
		this.owefee = owefee;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setPowerOff(int powerOff) {
		this.powerOff = powerOff;
	}

	public void setScreenStatus(int screenStatus) {
		this.screenStatus = screenStatus;
	}

	public void setSimDivision(int simDivision) {
		this.simDivision = simDivision;
	}

	public void setSoftVersion(String softVersion) {
		this.softVersion = softVersion;
	}

	public void setType(int type) {
		this.type = type;
	}

}
