package com.melsarel.school.util;

import java.util.List;

/**
 * @文件、音频、视频、图片列表借口
 *
 */
public interface MediaProviderInterface {
	/**
	 * @获取当前列表
	 */
	List<?> getList(String ParentPath);

}
