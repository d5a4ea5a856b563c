package com.lanveno.study.entity;

import java.util.List;

/**
 * 目录中的章: 有节的为2级, 否则为1级并直接指向单元文件
 */
public class ContentsParentEntity {

	private String name;
	private String path;
	private int contentLev;
	private List<ContentsChildEntity> list;

	public String getName() {
		return name;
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

	public int getContentLev() {
		return contentLev;
	}

	public void setContentLev(int contentLev) {
		this.contentLev = contentLev;
	}

	public List<ContentsChildEntity> getList() {
		return list;
	}

	public void setList(List<ContentsChildEntity> list) {
		this.list = list;
	}
}
