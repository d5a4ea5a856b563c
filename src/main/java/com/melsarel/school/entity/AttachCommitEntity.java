package com.melsarel.school.entity;

import android.graphics.drawable.Drawable;

/**
 * One file picked for sending; isAddButton marks an entry that stands for the add button rather
 * than a real file.
 */
public class AttachCommitEntity {
	public String filePath;// 文件路径
	public String fileName;// 文件名
	public Drawable thumb;// 缩略图
	public String type;// 文件类型
	public boolean isAddButton;// 是否是增加按钮
}
