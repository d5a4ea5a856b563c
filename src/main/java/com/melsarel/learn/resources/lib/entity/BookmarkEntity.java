package com.melsarel.learn.resources.lib.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 书签, addDatetime存毫秒数
 */
public class BookmarkEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private int bookId;
	private String outline;
	private String unit;
	private String addDatetime;

	public int getId() {
		return id;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getOutline() {
		return outline;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getAddDatetime() {
		return addDatetime;
	}

	public void setAddDatetime(String addDatetime) {
		this.addDatetime = addDatetime;
	}
}
