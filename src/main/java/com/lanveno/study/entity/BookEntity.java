package com.lanveno.study.entity;

import java.util.List;

/**
 * 教材目录: 书名和各章
 */
public class BookEntity {

	private String bookName;
	private List<ContentsParentEntity> contentInfo;

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public List<ContentsParentEntity> getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(List<ContentsParentEntity> contentInfo) {
		this.contentInfo = contentInfo;
	}
}
