package com.melsarel.school.entity;

/**
 * 公告附件
 */
public class AttachmentEntity {
	private String name;// 附件名
	private String path;// 服务器路径
	private int serviceId;// 服务器Id

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}
}
