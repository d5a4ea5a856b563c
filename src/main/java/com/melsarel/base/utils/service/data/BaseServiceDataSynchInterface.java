/*
 * Declares what a module that syncs with the server provides: a step that talks to the server, a
 * hook for database writes afterwards, downloads and uploads of a url with a parameter map, and a
 * file upload tied to a referenced id and type.
 */
package com.melsarel.base.utils.service.data;

import android.content.Context;

import java.util.Map;

public interface BaseServiceDataSynchInterface {

	/**
	 * 与服务器进行数据交互
	 * 
	 * @param context
	 *            上下文对象
	 */
	public abstract void serviceDataInteraction(Context context);

	/**
	 * 数据库操作(对各模块功能处理后，如果需要操作数据表，如插入，删除，更新操作需要重写该方法)
	 * 
	 * @param object
	 *            数据库操作参数对象
	 */
	public abstract void operateDatabase(Object object);
	
	public abstract Object downloadServiceDataByFunction(Context context, String url,
			Map<String, Object> map,int reType);

	public abstract Object downloadServiceDataByFunction(Context context, String url,
			Map<String, Object> map,int reType,String method);
	
	public abstract Object uploadServiceDataByFunction(Context context, String url,
			Map<String, Object> map);
	
	public abstract Object uploadFileByFunction(Context context,
			String url, String referencedId, String location, int referencedType);
}
