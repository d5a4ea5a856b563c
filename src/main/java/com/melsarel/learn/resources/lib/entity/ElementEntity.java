package com.melsarel.learn.resources.lib.entity;

/**
 * 书城筛选要素: name为显示名, data为请求时使用的值
 */
public class ElementEntity {

	private String name;
	private Object data;

	public ElementEntity(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public Object getData() {
		return data;
	}
}
