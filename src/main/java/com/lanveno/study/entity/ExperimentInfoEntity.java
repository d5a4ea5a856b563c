package com.lanveno.study.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 已下载的仿真实验: id为实验在列表中的位置加1, filePath为解压后的目录
 */
public class ExperimentInfoEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String filePath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
