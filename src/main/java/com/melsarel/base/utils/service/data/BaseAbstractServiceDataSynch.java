/*
 * Default implementation of the service-synchronisation interface. Both download methods send
 * requests through HttpUtils.conn, and file uploads go through FileUploadUtil.upload. Each network
 * call passes the same fixed arguments 60000, 60000 and 3. The database, interaction and
 * plain-upload methods do nothing or return null.
 */
package com.melsarel.base.utils.service.data;

import android.content.Context;

import com.melsarel.base.utils.httputil.FileUploadUtil;
import com.melsarel.base.utils.httputil.HttpUtils;

import java.util.Map;

/**
 * 
 * @Description: 服务请求抽象类  
 *
 */
public class BaseAbstractServiceDataSynch implements BaseServiceDataSynchInterface{

	@Override
	public void operateDatabase(Object obj) {
		
	}

	@Override
	public Object downloadServiceDataByFunction(Context context,String serviceUrl,Map<String, Object> parameter,int function) {
		// This overload always sends "POST". The overload below passes the caller's method string
		// instead.
		return HttpUtils.conn(serviceUrl,parameter, context, function, 60000, 60000, 3, "POST");
	}
	
	@Override
	public Object uploadServiceDataByFunction(Context context,String serviceUrl,Map<String, Object> parameter) {
		return null;
	}

	@Override
	public Object downloadServiceDataByFunction(Context context,String serviceUrl,Map<String, Object> parameter,int function,String method) {
		return HttpUtils.conn(serviceUrl, parameter, context, function, 60000, 60000, 3, method);
	}

	@Override
	public void serviceDataInteraction(Context context) {
		
	}

	@Override
	public Object uploadFileByFunction(Context context,String serviceUrl,String file_path,String title_path,int file_type) {
		return FileUploadUtil.upload(serviceUrl, file_path, title_path, file_type, context, 60000, 60000, 3);
	}
}
