package com.melsarel.school.entity;

import java.util.List;

/**
 * 学校公告
 */
public class AnnouncementEntity {
	private String content;// 内容
	private long datetime;// 发布时间
	private int serviceId;// 服务器Id
	private String source;// 发布者
	private String title;// 标题
	private int readFlag;// 是否已读
	private List<AttachmentEntity> attachments;// 附件

	public void setContent(String content) {
		this.content = content;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public void setAttachments(List<AttachmentEntity> attachments) {
		this.attachments = attachments;
	}
}
