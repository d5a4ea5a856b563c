/*
 * Builds the launcher's built-in widget items as ItemInfo entries. Each factory method creates a
 * fresh Widget and fills in its item type code, its grid span in cells and the layout to inflate.
 * make(int) turns a stored type code back into a widget by calling the same factory, so the codes
 * set in the factories and the cases in make must stay in step.
 */
package com.pelmetia.txtw.activity;

import com.pelmetia.txtw.launcher.util.SystemInfo;
import com.melsarel.library.entity.ItemInfo;
import com.melsarel.rrt.version.Config;

class Widget extends ItemInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Layout resource the widget's view is inflated from, as an R.layout id; only the factories
	 * set it.
	 */
	int layoutResource;

	static Widget makeSearch() {

		Widget widget = new Widget();
		widget.itemType = 1001;
		widget.spanX = SystemInfo.WidgetSpanX4;
		widget.spanY = SystemInfo.WidgetSpanY1;
		widget.layoutResource = R.layout.widget_search;
		return widget;

	}

	static Widget makeWidgetTool() {

		Widget widget = new Widget();
		widget.itemType = 1004;
		widget.spanX = SystemInfo.WidgetSpanX4;
		widget.spanY = SystemInfo.WidgetSpanY1;
		widget.layoutResource = R.layout.widget_tool;
		return widget;

	}

	static Widget makeWidgetWeather() {
		Widget widget = new Widget();
		widget.itemType = 1003;
		widget.spanX = SystemInfo.WidgetSpanX4;
		// Unlike the other factories, this height comes from Config.WeatherRows rather than a
		// SystemInfo span constant.
		widget.spanY = Config.WeatherRows;
		widget.layoutResource = R.layout.widget_weather;
		return widget;
	}

	static Widget makeWidgetClean() {
		Widget widget = new Widget();
		widget.itemType = 1005;
		widget.spanX = SystemInfo.WidgetSpanX1;
		widget.spanY = SystemInfo.WidgetSpanY1;
		widget.layoutResource = R.layout.widget_clean;
		return widget;
	}

	static Widget makeWidgetRecommend() {
		Widget widget = new Widget();
		widget.itemType = 1006;
		widget.spanX = SystemInfo.WidgetSpanX4;
		widget.spanY = SystemInfo.WidgetSpanY4;
		widget.layoutResource = R.layout.widget_app_recommend;
		return widget;
	}

	static Widget makeWidgetSynchronousClassroom() {
		Widget widget = new Widget();
		widget.itemType = 1008;
		widget.spanX = SystemInfo.WidgetSpanX2;
		widget.spanY = SystemInfo.WidgetSpanY2;
		widget.layoutResource = R.layout.widget_synchronous_classroom;
		return widget;
	}

	static Widget makeWidgetGreenNet(){
		Widget widget = new Widget();
		widget.itemType = 1010;
		widget.spanX = SystemInfo.WidgetSpanX1;
		widget.spanY = SystemInfo.WidgetSpanY1;
		widget.layoutResource = R.layout.widget_green_net;
		return widget;
	}

	static Widget makeWidgetCampusSocial(){
		Widget widget = new Widget();
		widget.itemType = 1009;
		widget.spanX = SystemInfo.WidgetSpanX2;
		widget.spanY = SystemInfo.WidgetSpanY1;
		widget.layoutResource = R.layout.widget_campus_social;
		return widget;
	}

	static Widget makeWidgetLearningSpace(){
		Widget widget = new Widget();
		widget.itemType = 1011;
		widget.spanX = SystemInfo.WidgetSpanX1;
		widget.spanY = SystemInfo.WidgetSpanY1;
		widget.layoutResource = R.layout.widget_learning_space;
		return widget;
	}

	/**
	 * 按 itemType 重建桌面数据库中存储的小部件
	 */
	static Widget make(int itemType) {
		// Each case calls the factory that sets that same itemType, e.g. 1005 gives
		// makeWidgetClean with a 1x1 span. Any code without a case, such as 1002 or 1007, gives
		// null, so callers must check for it. A new widget kind needs both a factory and a case
		// here.
		switch (itemType) {
		case 1001: return makeSearch();
		case 1003: return makeWidgetWeather();
		case 1004: return makeWidgetTool();
		case 1005: return makeWidgetClean();
		case 1006: return makeWidgetRecommend();
		case 1008: return makeWidgetSynchronousClassroom();
		case 1009: return makeWidgetCampusSocial();
		case 1010: return makeWidgetGreenNet();
		case 1011: return makeWidgetLearningSpace();
		default: return null;
		}
	}
}
