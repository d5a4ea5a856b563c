package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 公告附件
 */
public class AttachmentEntity extends AbstractBaseModel {
	private int id;
	/** 服务器编号 */
	private int serviceId;
	/** 所属公告的服务器编号 */
	private int announcementId;
	/** 附件名 */
	private String name;
	/** 附件路径 */
	private String path;

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setAnnouncementId(int announcementId) {
		this.announcementId = announcementId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
