/*
 * Routes the base class's download and upload results through one result-code handler. Downloads
 * get the service address prefixed to their URL. The JSON "ret" field of the response is read, and
 * for -5 or -9 the session is renewed according to who is logged in, then the original call runs
 * once more. Other codes fire the bind-removal callback or replace the body with a localized
 * server-error message. A per-thread flag set during the retry stops the retried call from
 * starting another re-login.
 */
package com.melsarel.library.util.service.data;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.service.data.BaseAbstractServiceDataSynch;
import com.melsarel.library.R;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载数据资源抽象类
 */
public class LibAbstractServiceDataSynch extends BaseAbstractServiceDataSynch{
	private static final String TAG = LibAbstractServiceDataSynch.class.getSimpleName();
	/**
	 * Set only while retryAfterRelogin runs, so requests on other threads still re-login on their
	 * own.
	 */
	private final ThreadLocal<Boolean> mInRetry = new ThreadLocal<Boolean>();
	
	public static final int SERVICE_RESULT_NO_INTERFACE = -9;		//接口不存在
	public static final int SERVICE_RESULT_ACCESS_DENIED = -5;		//令牌验证异常（未登陆）
	public static final int SERVICE_RESULT_BIND_DELETED = -55;		//关联被删除
	public static final int SERVICE_RESULT_ULTRA_VIRES = -20;		//非法越权访问
	public static final int SERVICE_RESULT_ERROR = -1;				//服务器错误
	public static final int SERVICE_RESULT_BIND_LOCK = -47;			//已锁屏
	public static final int SERVICE_RESULT_USER_NOT_EXIST = -23;	//用户不存在
	public static final int SERVICE_RESULT_USER_TYPE_ERROR = -26;	//用户类型错误
	public static final int SERVICE_RESULT_SELECT_USER_UNEXIST = -37;//选择的人员不存在
	public static final int SERVICE_RESULT_USER_DISABLE = -69;		//用户被禁用
	
	/**
	 * 删除关联回调接口
	 */
	public interface OnRemoveBindHander{
		public void onRemoveBind(Context ctx);
	}
	
	/**
	 * Called for bind-related codes when a child user is logged in; while it is null, those codes
	 * are only logged.
	 */
	public static OnRemoveBindHander mOnRemoveBindHander;
	
	@Override
	public Object downloadServiceDataByFunction(final Context ctx,String url,Map<String,Object> args, int contentType){
		// The retry passes the unprefixed url back into this method, so each attempt adds the
		// prefix once.
		String strUrl = LibSystemInfo.getIcServiceAddress(ctx, url) + url;
		final Map<String,Object> params = args;
		final int contentType2 = contentType;
		
		RetObj retObj = null;
		try{
			// An exception leaves retObj null, which the handler returns unchanged.
			retObj = (RetObj) super.downloadServiceDataByFunction(ctx,strUrl,args,contentType);
		}catch(Exception e){
			e.printStackTrace();
		}
		// The retry goes through this same handling, except that a repeated -5 or -9 is
		// returned without another re-login attempt.
		return serviceResponseCodeHandler(ctx,retObj,strUrl, params,new OnReloginComplete(){
			@Override
			public RetObj onReloginComplete(){
				return (RetObj) downloadServiceDataByFunction(ctx,url,params,contentType2);
			}
		});
	}
	
	@Override
	public Object uploadFileByFunction(final Context ctx,String url, String filePath, String icPath,int bindId){
		final String strUrl = url;
		final String strFilePath = filePath;
		final String strIcPath = icPath;
		final int intBindId = bindId;
		
		RetObj retObj = null;
		try{
			retObj = (RetObj) super.uploadFileByFunction(ctx, strUrl, strFilePath, strIcPath, intBindId);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Uploads are handled the same way but logged without parameters, and the retry repeats
		// the upload with the same arguments.
		return serviceResponseCodeHandler(ctx,retObj,strUrl, null,new OnReloginComplete(){
			@Override
			public RetObj onReloginComplete(){
				return (RetObj) uploadFileByFunction(ctx,strUrl,strFilePath,strIcPath,intBindId);
			}
		});
	}
	
	private interface OnReloginComplete{
		public RetObj onReloginComplete();
	}
	
	private RetObj serviceResponseCodeHandler(Context context,RetObj retObj,String url,Map<String,Object> params,OnReloginComplete complete){
		boolean isRelogin = false;	//判断是否重登陆成功（用于重新申请）
		// A null response, a missing body or an empty "ret" is returned as it came. Exceptions are
		// printed, and the retObj is returned as it stands.
		if(null != retObj && retObj.getObj() != null){
			try{
				String strRet = JsonUtils.getJsonValue(retObj.getObj().toString(), "ret");	
				if(!StringUtil.isEmpty(strRet)){
					int ret = Integer.parseInt(strRet);
					switch (ret) {
					// No break here, so -5 shares the -9 handling.
					case SERVICE_RESULT_ACCESS_DENIED:
						
					case SERVICE_RESULT_NO_INTERFACE:
						writeLogToSdcard(url, params, retObj.getObj().toString());
						if(Boolean.TRUE.equals(mInRetry.get())) break;
						// Roles are checked in the order parent, child, teacher. If none applies
						// or re-login fails, the original error response is returned.
						if(!LibConstantSharedPreference.getParentExit(context)){	//家长是否退出
							//产品版本不为0时直接退出登录
							if(LibConstantSharedPreference.getProductVersion(context) != 0){
								new LibLoginControl().exitParentLogin(context);	//退出登录
							}else{
								isRelogin = new LibLoginControl().reloginForParentIsSuccess(context);	//重新登陆
								if(isRelogin && complete != null){
									retObj = retryAfterRelogin(complete);
								}
							}
						}else if(LibConstantSharedPreference.getUserIsLogin(context)){		//孩子是否已登录
							isRelogin = new LibLoginControl().checkBindByDeviceIdIsSuccess(context);	//重新跟随关联
							if(isRelogin && complete != null){
								retObj = retryAfterRelogin(complete);
							}
						}else if(LibConstantSharedPreference.getTeacherIsLogin(context)){
							isRelogin = new LibLoginControl().reloginForTeacherIsSuccess(context);	//重新登陆
							if(isRelogin && complete != null){
								retObj = retryAfterRelogin(complete);
							}
						}
						break;
					case SERVICE_RESULT_BIND_DELETED:
					case SERVICE_RESULT_BIND_LOCK:
					case SERVICE_RESULT_ULTRA_VIRES:
					case SERVICE_RESULT_USER_TYPE_ERROR:
						writeLogToSdcard(url, params, retObj.getObj().toString());
						if(LibConstantSharedPreference.getUserIsLogin(context)){
							if(mOnRemoveBindHander != null){
								mOnRemoveBindHander.onRemoveBind(context);
							}
						}
						break;
					case SERVICE_RESULT_ERROR:
						writeLogToSdcard(url, params, retObj.getObj().toString());
						// Both the message and the body are replaced; the body becomes JSON with
						// ret -1 and the localized server-error text.
						String strMessage = context.getString(R.string.str_service_error);
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("ret", ret);
						map.put("msg", strMessage);
						retObj.setMsg(strMessage);
						retObj.setObj(JsonUtils.parseObj2Json(map));
						break;
					default:
						break;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return retObj;
	}
	
	private RetObj retryAfterRelogin(OnReloginComplete complete){
		// finally resets the flag even if the retried call throws, so later requests on this
		// thread can re-login again.
		mInRetry.set(Boolean.TRUE);
		try{
			return complete.onReloginComplete();
		}finally{
			mInRetry.set(Boolean.FALSE);
		}
	}
	
	/**
	 * Appends a separator, the URL, the parameters (or 空 when there are none) and the raw response
	 * to the log file under this class's tag.
	 */
	private void writeLogToSdcard(String url,Map<String,Object> params,String result){
		StringBuilder builder = new StringBuilder();
		builder.append("------------------------------------------------------------------------");
		builder.append("\n服务器错误：申请URL:" + url);
		builder.append("\n申请参数:");
		if(params == null){
			builder.append("空");
		}else{
			builder.append(params.toString());
		}
		builder.append("\n返回结果:" + result);
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
	}
	
}
