package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;
import java.util.List;

/**
 * 学校公告
 */
public class AnnouncementEntity extends AbstractBaseModel {
	private int id;
	/** 服务器编号 */
	private int serviceId;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 发布人 */
	private String source;
	/** 发布时间 */
	private long datetime;
	/** 已读标记 */
	private int readFlag;
	/** 附件（不含图片），不入库 */
	private List<AttachmentEntity> attachments;
	/** 图片路径，不入库 */
	private List<String> pictures;

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public List<AttachmentEntity> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<AttachmentEntity> attachments) {
		this.attachments = attachments;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}
}
