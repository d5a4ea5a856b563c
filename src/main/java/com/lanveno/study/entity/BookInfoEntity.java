package com.lanveno.study.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 书城中的教材, 下载后存入本地库
 */
public class BookInfoEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int bookId;
	public String bookName;
	private int gradeId;
	/** 解压后的目录 */
	private String filePath = "";
	/** 压缩包在资源服务器上的路径 */
	private String zipPath;
	/** 压缩包大小(KB) */
	private Double zipSize;
	private String resHost;
	private int downloadState;

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public Double getZipSize() {
		return zipSize;
	}

	public void setZipSize(Double zipSize) {
		this.zipSize = zipSize;
	}

	public String getResHost() {
		return resHost;
	}

	public void setResHost(String resHost) {
		this.resHost = resHost;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
}
