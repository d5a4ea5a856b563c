package com.melsarel.library.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.R;
import com.melsarel.library.activity.OrderChooseActivity;
import com.melsarel.library.activity.PaymentOrderActivity;
import com.melsarel.library.entity.FareEntity;
import com.melsarel.library.entity.FareOrderDetailEntity;
import com.melsarel.library.entity.UserInfoEntity;
import com.melsarel.library.factory.FareFactory;
import com.melsarel.library.secure.PaymentSecureUtils;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资费查询与订单提交
 */
public class FareControl {

	/**
	 * 获取家长绑定的手机号码的回调
	 */
	public interface GetBindPhoneNumber {
		public void successGetBindPhoneNumber(UserInfoEntity entity);

		public void failGetBindPhoneNumber();
	}

	/**
	 * 获取账号绑定的手机号码
	 */
	public void getParentBindTelephone(final Context context, final String userName, final GetBindPhoneNumber callback) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<String>() {
			@Override
			public String call(AsyncTaskEmulate.IProgressListener listener) {
				Map<String, Object> mapParam = new HashMap<String, Object>();
				mapParam.put("user_name", userName);
				RetObj retObj = (RetObj) new LibAbstractServiceDataSynch().downloadServiceDataByFunction(context,
						LibSystemInfo.URL_APPEND_BIND_PHONE, mapParam, 1);
				if (retObj == null || retObj.getState() != 0 || retObj.getObj() == null) {
					return null;
				}
				String json = retObj.getObj().toString();
				return "0".equals(JsonUtils.getJsonValue(json, "ret")) ? JsonUtils.getJsonValue(json, "phone") : null;
			}
		}, new AsyncTaskEmulate.PostCall<String>() {
			@Override
			public void handle(String phone) {
				if (StringUtil.isEmpty(phone)) {
					callback.failGetBindPhoneNumber();
				} else {
					UserInfoEntity entity = new UserInfoEntity();
					entity.setBindPhoneNum(phone);
					callback.successGetBindPhoneNumber(entity);
				}
			}
		}, null);
	}

	/**
	 * 查询用户当前的资费
	 */
	public void getFare(final PaymentOrderActivity activity, final String userName) {
		loadFare(activity, new AsyncTaskEmulate.BackgroundCall<FareEntity>() {
			@Override
			public FareEntity call(AsyncTaskEmulate.IProgressListener listener) {
				Map<String, Object> result = new FareFactory(activity).getFare(userName);
				return RetStatus.isAccessServiceSucess(result) ? (FareEntity) result.get("fare") : null;
			}
		});
	}

	/**
	 * 查询可订购的资费，取第一个
	 */
	@SuppressWarnings("unchecked")
	public void getFareList(final PaymentOrderActivity activity, String oemType, int isFee) {
		loadFare(activity, new AsyncTaskEmulate.BackgroundCall<FareEntity>() {
			@Override
			public FareEntity call(AsyncTaskEmulate.IProgressListener listener) {
				Map<String, Object> result = new FareFactory(activity).getFareList();
				if (RetStatus.isAccessServiceSucess(result)) {
					List<FareEntity> list = (List<FareEntity>) result.get("list");
					if (list != null && !list.isEmpty()) {
						return list.get(0);
					}
				}
				return null;
			}
		});
	}

	private void loadFare(final PaymentOrderActivity activity, AsyncTaskEmulate.BackgroundCall<FareEntity> background) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, background, new AsyncTaskEmulate.PostCall<FareEntity>() {
			@Override
			public void handle(FareEntity fare) {
				if (!activity.isFinishing()) {
					activity.onSuccessGetFareComplete(fare);
				}
			}
		}, null);
	}

	/**
	 * 支付宝：提交订单成功后发起支付
	 */
	public void commitFareOrderEntity(final Activity activity, final PaymentSecureUtils paymentSecureUtils) {
		commit(activity, paymentSecureUtils.getOrderEntity(), new AsyncTaskEmulate.PostCall<String>() {
			@Override
			public void handle(String ok) {
				if (ok != null) {
					paymentSecureUtils.pay();
				}
			}
		}, false);
	}

	/**
	 * 银联：提交订单成功后获取交易流水号(tn)，由广播启动银联支付
	 */
	public void commitFareOrderEntity(final Activity activity, final FareOrderDetailEntity entity) {
		commit(activity, entity, new AsyncTaskEmulate.PostCall<String>() {
			@Override
			public void handle(String tn) {
				if (!StringUtil.isEmpty(tn)) {
					OrderChooseActivity.sendBroadCast(activity, tn);
				} else if (tn != null) {
					ToastUtil.ToastLengthShort(activity, activity.getString(R.string.str_operate_fail));
				}
			}
		}, true);
	}

	/**
	 * 提交订单，成功时交给post：支付宝为""，银联为tn(获取失败为"")；失败时提示并交给post null
	 */
	private void commit(final Activity activity, final FareOrderDetailEntity entity, final AsyncTaskEmulate.PostCall<String> post,
			final boolean getTn) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Object>() {
			@Override
			public Object call(AsyncTaskEmulate.IProgressListener listener) {
				Map<String, Object> result = new FareFactory(activity).commitFareOrder(entity);
				if (!RetStatus.isAccessServiceSucess(result)) {
					return result;
				}
				if (getTn) {
					String tn = OrderChooseActivity.getOrderTn(activity, entity);
					return tn == null ? "" : tn;
				}
				return "";
			}
		}, new AsyncTaskEmulate.PostCall<Object>() {
			@SuppressWarnings("unchecked")
			@Override
			public void handle(Object result) {
				if (result instanceof String) {
					post.handle((String) result);
				} else {
					Map<String, Object> map = (Map<String, Object>) result;
					String msg = activity.getString(R.string.str_operate_fail);
					if (map != null && map.get("msg") != null && !StringUtil.isEmpty(map.get("msg").toString())) {
						msg = map.get("msg").toString();
					}
					ToastUtil.ToastLengthShort(activity, msg);
					post.handle(null);
				}
			}
		}, null);
	}

	/**
	 * 银联支付控件未安装或需要升级
	 */
	public void showInstallUpDialog(Activity activity) {
		final DialogConfirm[] dialog = new DialogConfirm[1];
		DialogConfirm.DialogConfirmConfig config = new DialogConfirm.DialogConfirmConfig(activity.getString(R.string.str_tip),
				activity.getString(R.string.str_uppay_plugin_not_installed), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog[0].dismiss();
					}
				});
		dialog[0] = new DialogConfirm(activity, config);
		dialog[0].show();
	}
}
