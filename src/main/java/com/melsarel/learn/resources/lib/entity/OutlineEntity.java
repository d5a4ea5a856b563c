package com.melsarel.learn.resources.lib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 大纲（章节）, 无path的章节只用于归组子章节
 */
public class OutlineEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String path;
	private ArrayList<OutlineEntity> childOutlines;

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

	public ArrayList<OutlineEntity> getChildOutlines() {
		return childOutlines;
	}

	public void setChildOutlines(ArrayList<OutlineEntity> childOutlines) {
		this.childOutlines = childOutlines;
	}
}
