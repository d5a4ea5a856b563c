package com.pelmetia.txtw.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.control.WebLocalControl;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

/**
 * 上网与时间管控的后台服务：孩子已登录时启动守护与推送服务（守护服务执行时间策略），
 * 并从服务器取网址黑白名单、关键字和限制的网址类型存到本地
 */
public class WebTimeControlService extends Service {

	private static final String TAG = WebTimeControlService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (ChildConstantSharedPreference.getUserIsLogin(this)) {
			TxtwService.startService(this);
			PushService.startService(this);
			synchWebRule(getApplicationContext());
		}
		return START_STICKY;
	}

	/**
	 * 后台同步网址规则
	 */
	public static void synchWebRule(final Context context) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Void>() {
			@Override
			public Void call(AsyncTaskEmulate.IProgressListener listener) {
				try {
					WebLocalControl control = WebLocalControl.getInstance(context);
					JSONObject rule = download(context, ChildSystemInfo.URL_APPEND_GET_WEBSITE_BLACK_WHITE);
					if (rule != null) {
						replace(control.getWebBlackUrlsString(), rule.optString("black"), control, 0);
						replace(control.getWebWhiteUrlsString(), rule.optString("white"), control, 1);
					}
					JSONObject keywords = download(context, ChildSystemInfo.URL_APPEND_GET_WEBSITE_KEYWORDS);
					if (keywords != null) {
						replace(control.getWebKeywordsString(), keywords.optString("keywords"), control, 2);
					}
					JSONObject types = download(context, ChildSystemInfo.URL_APPEND_GET_LIMIT_CATEGORY);
					if (types != null) {
						control.updateWebTypes(types.optString("types", ChildSystemInfo.DEFAULT_WEB_TYPE_LIMITED));
					}
				} catch (Exception e) {
					FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "同步网址规则失败：" + e, true);
				}
				return null;
			}
		}, new AsyncTaskEmulate.PostCall<Void>() {
			@Override
			public void handle(Void result) {
			}
		}, null);
	}

	/**
	 * @param kind 0 黑名单，1 白名单，2 关键字；old、now 以逗号分隔
	 */
	private static void replace(String old, String now, WebLocalControl control, int kind) throws Exception {
		if (old != null && old.length() > 0) {
			if (kind == 0) {
				control.delWebBlackUrls(old);
			} else if (kind == 1) {
				control.delWebWhiteUrls(old);
			} else {
				control.delWebKeywords(old);
			}
		}
		if (now != null && now.length() > 0) {
			if (kind == 0) {
				control.addWebBlackUrls(now);
			} else if (kind == 1) {
				control.addWebWhiteUrls(now);
			} else {
				control.addWebKeywords(now);
			}
		}
	}

	private static JSONObject download(Context context, String url) throws Exception {
		RetObj retObj = (RetObj) new LibAbstractServiceDataSynch().downloadServiceDataByFunction(context, url,
				ChildCommonUtil.getHttpMapParameter(context), 1);
		if (retObj == null || retObj.getState() != 0 || retObj.getObj() == null) {
			return null;
		}
		JSONObject json = new JSONObject(retObj.getObj().toString());
		return json.getInt("ret") == 0 ? json : null;
	}
}
