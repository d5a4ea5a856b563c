package com.melsarel.learn.resources.lib.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 教材（课本、考试习题集）
 */
public class BookEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	/** 服务端id */
	private int serviceId;
	private String name;
	private int subjectId;
	/** 0 课本, 1 中考, 2 高考 */
	private int type;
	private int readed;
	/** 解压后的目录, 未解压为空串 */
	private String localPath = "";
	/** 下载的压缩包, 未下载为空串 */
	private String localZipPath = "";
	private String previewPath;
	private String downloadPath;
	/** 大小(KB) */
	private int size;
	private String lastReadOutline;
	private String lastReadUnit;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getLocalZipPath() {
		return localZipPath;
	}

	public void setLocalZipPath(String localZipPath) {
		this.localZipPath = localZipPath;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getLastReadOutline() {
		return lastReadOutline;
	}

	public String getLastReadUnit() {
		return lastReadUnit;
	}
}
