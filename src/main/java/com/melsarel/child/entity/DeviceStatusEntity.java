package com.melsarel.child.entity;

import com.melsarel.child.control.DeviceStatusControl;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机状态：模式、网络、屏幕，以及上报用的附加状态
 */
public class DeviceStatusEntity {
	/** 0 小孩模式，1 家长模式 */
	private int mode;
	/** 1 断网，0 通讯 */
	private int net;
	/** 1 锁屏，0 解屏 */
	private int screen;
	/** 是否已上报 */
	private boolean uploadComplete;
	/** 上报完成回调 */
	private DeviceStatusControl.ReportDeviceStatusComplete complete;
	/** 附加状态：offnet、locked、type */
	private Map<String, Object> status = new HashMap<String, Object>();

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getNet() {
		return net;
	}

	public void setNet(int net) {
		this.net = net;
	}

	public int getScreen() {
		return screen;
	}

	public void setScreen(int screen) {
		this.screen = screen;
	}

	public boolean isUploadComplete() {
		return uploadComplete;
	}

	public void setUploadComplete(boolean uploadComplete) {
		this.uploadComplete = uploadComplete;
	}

	public DeviceStatusControl.ReportDeviceStatusComplete getComplete() {
		return complete;
	}

	public void setComplete(DeviceStatusControl.ReportDeviceStatusComplete complete) {
		this.complete = complete;
	}

	public Map<String, Object> getStatus() {
		return status;
	}
}
