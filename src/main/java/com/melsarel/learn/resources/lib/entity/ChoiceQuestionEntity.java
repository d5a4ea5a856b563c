package com.melsarel.learn.resources.lib.entity;

import java.io.Serializable;

/**
 * 选择题选项: item为选项名(A/B/C...), content为选项内容
 */
public class ChoiceQuestionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String item;
	private String content;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
