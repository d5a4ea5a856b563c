package com.melsarel.learn.resources.lib.entity;

import java.io.Serializable;

/**
 * 单元, type为html或question
 */
public class UnitEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String path;
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
