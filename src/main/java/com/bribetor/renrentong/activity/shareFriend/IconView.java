package com.bribetor.renrentong.activity.shareFriend;

/**
 * 分享方式：图标与名称
 */
public class IconView {
	private final int resIcon;
	private final int resName;

	public IconView(int resIcon, int resName) {
		this.resIcon = resIcon;
		this.resName = resName;
	}

	public int getResIcon() {
		return resIcon;
	}

	public int getResName() {
		return resName;
	}
}
