package com.melsarel.child.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.activity.LoginActivity;
import com.melsarel.child.control.OnekeyControl;
import com.melsarel.child.push.AbstractPushHandler;
import com.melsarel.library.data.listener.PushReceiverListener;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送客户端：定时到服务器取家长发来的推送消息，交给对应的处理者
 */
public class PushService extends Service {

	private static final String TAG = PushService.class.getSimpleName();

	/** 取推送消息的间隔 */
	private static final int PULL_INTERVAL = 60 * 1000;

	private static List<AbstractPushHandler> handlers = new ArrayList<AbstractPushHandler>();

	static {
		// 一键命令：取命令后立即执行时间策略
		handlers.add(new AbstractPushHandler() {
			@Override
			public boolean accept(String type) {
				return "onekey".equals(type);
			}

			@Override
			public void handle(final Context context, String content) {
				// 在界面线程取时间策略(其处理者属于界面线程)，后台取命令
				final TimeStrategy timeStrategy = TimeStrategy.getInstance();
				AsyncTaskEmulate.startAsyncTask(null, new AsyncTaskEmulate.BackgroundCall<Boolean>() {
					@Override
					public Boolean call(AsyncTaskEmulate.IProgressListener listener) {
						return new OnekeyControl().syncServiceOnekeyInfo(context);
					}
				}, new AsyncTaskEmulate.PostCall<Boolean>() {
					@Override
					public void handle(Boolean synced) {
						timeStrategy.executeTimePeriodStrategy(context);
					}
				}, null);
			}
		});
		// 解除绑定
		handlers.add(new AbstractPushHandler() {
			@Override
			public boolean accept(String type) {
				return "unbind".equals(type);
			}

			@Override
			public void handle(Context context, String content) {
				ChildCommonUtil.removeBindForChild(context, LoginActivity.class, true);
			}
		});
		// 其他设置变化：同步全部数据
		handlers.add(new AbstractPushHandler() {
			@Override
			public boolean accept(String type) {
				return true;
			}

			@Override
			public void handle(Context context, String content) {
				ServiceDataSynchHelper.executeServiceDateSynch(context, false);
			}
		});
	}

	private Handler handler = new Handler();

	private Runnable pullRunnable = new Runnable() {
		@Override
		public void run() {
			pullMessages(PushService.this);
			handler.postDelayed(this, PULL_INTERVAL);
		}
	};

	public static void startService(Context context) {
		ChildCommonUtil.startTxtwService(context, PushService.class);
	}

	public static void stopService(Context context) {
		ChildCommonUtil.stopTxtwService(context, PushService.class);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(pullRunnable);
		handler.post(pullRunnable);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(pullRunnable);
		super.onDestroy();
	}

	/**
	 * 取未读的推送消息并逐条处理
	 */
	public static void pullMessages(final Context context) {
		if (!ChildConstantSharedPreference.getUserIsLogin(context)) {
			return;
		}
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<JSONArray>() {
			@Override
			public JSONArray call(AsyncTaskEmulate.IProgressListener listener) {
				AbstractPushHandler.setUseNetwork(true);
				try {
					RetObj retObj = (RetObj) new LibAbstractServiceDataSynch().downloadServiceDataByFunction(context,
							ChildSystemInfo.URL_APPEND_ADD_PUSH, ChildCommonUtil.getHttpMapParameter(context), 1);
					if (retObj != null && retObj.getState() == 0 && retObj.getObj() != null) {
						JSONObject json = new JSONObject(retObj.getObj().toString());
						if (json.getInt("ret") == 0) {
							return json.getJSONArray("list");
						}
					}
				} catch (Exception e) {
					FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "取推送消息失败：" + e, true);
				} finally {
					AbstractPushHandler.setUseNetwork(false);
				}
				return null;
			}
		}, new AsyncTaskEmulate.PostCall<JSONArray>() {
			@Override
			public void handle(JSONArray list) {
				if (list == null) {
					return;
				}
				for (int i = 0; i < list.length(); i++) {
					JSONObject message = list.optJSONObject(i);
					if (message == null) {
						continue;
					}
					String type = message.optString("type");
					// 登记了推送监听的页面（如课堂答题）按类型刷新
					PushReceiverListener.notifyReceived(type);
					for (AbstractPushHandler pushHandler : handlers) {
						if (pushHandler.accept(type)) {
							pushHandler.handle(context, message.optString("content"));
							break;
						}
					}
				}
			}
		}, null);
	}

}
