package com.melsarel.app.market.lib.entity;

/**
 * 广告：id为广告所指应用的id，adUrl为图片地址
 */
public class AdvertEntity {

	private int id;
	private String adUrl;

	public int getId() {
		return id;
	}

	public String getAdUrl() {
		return adUrl;
	}
}
