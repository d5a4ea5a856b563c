package com.melsarel.library.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻页数据：已加载的实体、下一次请求的页码和每页条数、服务器上的总数
 */
public class PageEntity<T> {
	private ArrayList<T> entitys = new ArrayList<T>();
	private int pageNum = 1;
	private int pageSize = 10;
	private int count;

	public ArrayList<T> getEntitys() {
		return entitys;
	}

	public void addAllEntitys(List<T> list) {
		if (list != null) {
			entitys.addAll(list);
		}
	}

	public void clearDatas() {
		entitys.clear();
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
