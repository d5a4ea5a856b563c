package com.pelmetia.txtw.launcher.widgetview;

/**
 * 注册了广播的桌面小部件, 移除时注销
 */
public interface WidgetInterface {
	void unregisterBroadCastReceive();
}
