package com.melsarel.library.entity;

import java.util.List;

/**
 * 分页列表实体：当前页的数据、页码、每页条数和总条数
 */
public class CommonListEntity<T> {
	private List<T> list;
	private int pageNum = 1;
	private int pageSize = 10;
	private int totalNumber;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public int getListSize() {
		return list == null ? 0 : list.size();
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void addPageNum(int num) {
		pageNum += num;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}
}
