package com.bribetor.renrentong.domain;

/**
 * 易信班级群
 */
public class YixinGroup {
	private String name;
	private String yxtClassId;
	private String yixinClassId;
	private String token;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYxtClassId() {
		return yxtClassId;
	}

	public void setYxtClassId(String yxtClassId) {
		this.yxtClassId = yxtClassId;
	}

	public String getYixinClassId() {
		return yixinClassId;
	}

	public void setYixinClassId(String yixinClassId) {
		this.yixinClassId = yixinClassId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
