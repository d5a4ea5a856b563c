/*
 * Describes a folder that holds a list of ApplicationInfo entries, with calls that take a Launcher
 * to change its contents, title or drawable.
 */
package com.pelmetia.txtw.activity;

import android.content.Intent;

import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;

public interface OpenFolderInfo {
	/**
	 * 文件夹名称
	 */
	public String getDisplayName();
	
	/**
	 * 文件夹内容集合
	 */
	public ArrayList<ApplicationInfo> getContents();
	
	/**
	 * 文件夹id
	 */
	public long folderID();
	
	/**
	 * 是否是文件夹正被打开
	 */
	public void setOpened(boolean opened);
	
	public void updateContent(Intent data, Launcher mLauncher);
	
	public int getFilterType();
	
	/**
	 * The boolean result lets a caller tell whether the new title was applied.
	 */
	public boolean rename(Launcher mLauncher, CharSequence title);
	
	public boolean canRename();
	
	public void updateDrawable(Launcher mLauncher);
}
