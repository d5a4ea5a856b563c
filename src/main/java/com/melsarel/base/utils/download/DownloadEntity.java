package com.melsarel.base.utils.download;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 下载任务，一行 DownloadEntity 表
 */
public class DownloadEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;

	private String url;

	private String packageName;

	/** 显示的名称 */
	private String displayName;

	/** 显示的大小 */
	private String displaySize;

	private String saveFileName;

	private String saveDirPath;

	/** 2 已完成，12 下载中，11 已暂停，其他为失败的状态 */
	private int status;

	private long webFileLength;

	private long saveFileDate;

	private int percentage;

	/** DownloadTaskManager.NORMAL_TASK 或 ADVANCED_TASK */
	private int taskType;

	/** DownloadTask.ISMEMORY 存到机身内存，NOTMEMORY 存到SD卡 */
	private int isMemory;

	/** DownloadTask.AUTO_CHOOSE_FILE_PATH 时由下载器决定保存位置和文件名 */
	private int autoChooseFilePath;

	/** 界面中的选中状态，不入表 */
	private transient boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplaySize() {
		return displaySize;
	}

	public void setDisplaySize(String displaySize) {
		this.displaySize = displaySize;
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}

	public String getSaveDirPath() {
		return saveDirPath;
	}

	public void setSaveDirPath(String saveDirPath) {
		this.saveDirPath = saveDirPath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getWebFileLength() {
		return webFileLength;
	}

	public void setWebFileLength(long webFileLength) {
		this.webFileLength = webFileLength;
	}

	public long getSaveFileDate() {
		return saveFileDate;
	}

	public void setSaveFileDate(long saveFileDate) {
		this.saveFileDate = saveFileDate;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public int getIsMemory() {
		return isMemory;
	}

	public void setIsMemory(int isMemory) {
		this.isMemory = isMemory;
	}

	public int getAutoChooseFilePath() {
		return autoChooseFilePath;
	}

	public void setAutoChooseFilePath(int autoChooseFilePath) {
		this.autoChooseFilePath = autoChooseFilePath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
