package com.melsarel.app.market.lib.entity;

/**
 * 上传给服务端的本机应用信息（包名、名称、版本名）
 */
public class AppBaseEntity {

	private String packageName;
	private String title;
	private String version;

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
