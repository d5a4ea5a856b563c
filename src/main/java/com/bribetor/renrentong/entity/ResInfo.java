package com.bribetor.renrentong.entity;

import java.util.List;
import java.util.Map;

/**
 * 接口返回报文：报文头与参数列表
 */
public class ResInfo {
	private ResHead headInfo;
	private List<Map<String, Object>> resListMap;
	private boolean isnotEmpty = true;

	public ResHead getHeadInfo() {
		return headInfo;
	}

	public void setHeadInfo(ResHead headInfo) {
		this.headInfo = headInfo;
	}

	public List<Map<String, Object>> getResListMap() {
		return resListMap;
	}

	public void setResListMap(List<Map<String, Object>> resListMap) {
		this.resListMap = resListMap;
	}

	public boolean isIsnotEmpty() {
		return isnotEmpty;
	}

	public void setIsnotEmpty(boolean isnotEmpty) {
		this.isnotEmpty = isnotEmpty;
	}
}
