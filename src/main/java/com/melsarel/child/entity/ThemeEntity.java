package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;
import java.util.ArrayList;

/**
 * 主题
 */
public class ThemeEntity extends AbstractBaseModel {
	private int id;
	/** 服务器编号 */
	private int webId;
	/** 名称 */
	private String title;
	/** 包名 */
	private String packageName;
	/** 下载路径 */
	private String downloadPath;
	/** 缩略图 */
	private String screenshotSmall;
	/** 本地或网络 */
	private int type;
	/** 详情截图，不入库 */
	private ArrayList<String> contentDetailPathList;

	public int getWebId() {
		return webId;
	}

	public void setWebId(int webId) {
		this.webId = webId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getScreenshotSmall() {
		return screenshotSmall;
	}

	public void setScreenshotSmall(String screenshotSmall) {
		this.screenshotSmall = screenshotSmall;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<String> getContentDetailPathList() {
		return contentDetailPathList;
	}

	public void setContentDetailPathList(ArrayList<String> contentDetailPathList) {
		this.contentDetailPathList = contentDetailPathList;
	}
}
