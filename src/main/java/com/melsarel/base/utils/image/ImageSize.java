package com.melsarel.base.utils.image;

/**
 * 图片的目标大小（像素）
 */
public class ImageSize {

	public int width;

	public int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
