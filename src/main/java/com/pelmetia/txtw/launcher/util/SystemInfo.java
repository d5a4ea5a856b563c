/*
 * Holds static launcher constants and shared tables: the launcher package name, widget span and
 * cell-origin values, a shared bottom-menu map, popup-menu icon resource IDs, package names for a
 * default tool folder, and string resource IDs for the teenager and child preset shortcut sets.
 * Everything is static and, apart from the package name, non-final, so any caller may reassign a
 * value and all later readers see the change. The menu map starts empty and is shared by the whole
 * process.
 */
package com.pelmetia.txtw.launcher.util;

import com.melsarel.child.R;

import java.util.LinkedHashMap;

public class SystemInfo {
	
	// Launcher包名
	public static final String LauncherPackageName = "com.pelmetia.txtw.activity";
	
	//设置宽高x
	public static int WidgetSpanX1 = 1;
	public static int WidgetSpanX2 = 2;
	public static int WidgetSpanX3 = 3;
	public static int WidgetSpanX4 = 4;
	//设置宽高y
	public static int WidgetSpanY1 = 1;
	/**
	 * Y spans go one step further than X spans, up to 5 rather than 4.
	 */
	public static int WidgetSpanY2 = 2;
	public static int WidgetSpanY3 = 3;
	public static int WidgetSpanY4 = 4;
	public static int WidgetSpanY5 = 5;
	
	//设置位置的初始值
	public static int WidgetCELLX0 = 0;
	/**
	 * The cell arrays below copy these origins when the class is initialized, so changing
	 * WidgetCELLX0 or WidgetCELLY0 later does not shift WidgetCELLXArray or WidgetCELLYArray. With
	 * origin 0 each array holds 0, 1, 2, 3.
	 */
	public static int WidgetCELLY0 = 0;
	
	/**
	 * x占位
	 */
	public static int[] WidgetCELLXArray = {WidgetCELLX0,WidgetCELLX0+1,WidgetCELLX0+2,WidgetCELLX0+3};
	
	/**
	 * y占位
	 */
	public static int[] WidgetCELLYArray = {WidgetCELLY0,WidgetCELLY0+1,WidgetCELLY0+2,WidgetCELLY0+3};
	
	
	//主Menu存储 {应用名称,应用ID}
	public static LinkedHashMap<String,Integer> LauncherButtomMenu = new LinkedHashMap<String,Integer>();
	
	//底部Menu Icon数组
	public static int[] LauncherPopMenuIconArray = {
		R.drawable.ic_menu_add,
		R.drawable.ic_menu_gallery,
		R.drawable.ic_menu_preferences,
		R.drawable.update,
		R.drawable.ic_menu_edit,
		R.drawable.ic_menu_desk_set,
		R.drawable.ic_menu_desk_effects,
		R.drawable.opinion_feedback
	};
	
	//默认生成工具夹包名
	public static String[] ToolFolderArr = {
		"com.android.calculator2", //计算器
		"com.kingsoft", //字典
		
		"zte.com.cn.notepad", //记事本
		"com.hisense.memo", //记事本
		"zte.com.cn.cloudnotepad", //记事本_中兴云记事本
	
		"com.hxb.poetry", //古诗词
		
		"com.htc.soundrecorder", //录音机
		"com.sec.android.app.popupcalculator", //计算器
		"com.sec.android.app.voicerecorder",
		"com.android.soundrecorder",//录音机
		"com.yulong.android.soundrecorder",
		"com.sec.android.app.calculator",
		"com.baidu.soundrecorder"
	};
	
	
	/**
	 * 青少年默认生成Launcher快捷方式资源ID
	 */
	public static int[] TeenagerPrefabricatedResourcesIDArr = {
		com.pelmetia.txtw.activity.R.string.str_classic_application,
		com.melsarel.library.R.string.str_app_market_widget,
		com.pelmetia.txtw.activity.R.string.str_download_manager,
		com.melsarel.library.R.string.str_family_set,
		com.pelmetia.txtw.activity.R.string.str_learning_bible,
		com.pelmetia.txtw.activity.R.string.str_wisdom_teach,
		com.pelmetia.txtw.activity.R.string.str_message_center
	};
	
	/**
	 * 儿童默认生成Launcher快捷方式资源ID
	 * {儿歌宝典,潜能开发,秀领天下,拼图乐园,故事地球,家庭互动,古典应用}
	 */
	public static int[] ChildPrefabricatedResourcesIDArr = {
		com.pelmetia.txtw.activity.R.string.str_children_songs,
		com.pelmetia.txtw.activity.R.string.str_potential_development,
		com.pelmetia.txtw.activity.R.string.str_show_paradise,
		com.pelmetia.txtw.activity.R.string.str_puzzle_games,
		com.pelmetia.txtw.activity.R.string.str_story_earth,
		com.pelmetia.txtw.activity.R.string.str_home_interactive,
		com.pelmetia.txtw.activity.R.string.str_classic_application
	};
	
}
