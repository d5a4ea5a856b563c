package com.melsarel.library.secure;

import android.app.Activity;

import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.R;
import com.melsarel.library.entity.FareOrderDetailEntity;

/**
 * 支付宝支付。本程序不带支付宝支付组件，没有安装支付宝时不能支付，支付结果一律为未付款
 */
public class PaymentSecureUtils {

	/** 支付宝客户端包名 */
	public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

	private final Activity mActivity;
	private final FareOrderDetailEntity mOrderEntity;

	public PaymentSecureUtils(Activity activity, FareOrderDetailEntity orderEntity) {
		mActivity = activity;
		mOrderEntity = orderEntity;
	}

	public FareOrderDetailEntity getOrderEntity() {
		return mOrderEntity;
	}

	/**
	 * 支付宝是否已安装，未安装时提示
	 */
	public boolean isAlipayInstalledOrCache() {
		if (ApplicationManageUtil.checkIsIntalledByPkgName(mActivity, ALIPAY_PACKAGE_NAME)) {
			return true;
		}
		ToastUtil.ToastLengthShort(mActivity, mActivity.getString(R.string.str_alipay_not_installed));
		return false;
	}

	/**
	 * 发起支付：没有支付组件，订单保持未付款
	 */
	public void pay() {
		startPaymentDisplay(mActivity, false, mOrderEntity);
	}

	/**
	 * 显示支付结果
	 */
	public static void startPaymentDisplay(Activity activity, boolean success, FareOrderDetailEntity entity) {
		ToastUtil.ToastLengthLong(activity, activity.getString(success ? R.string.str_pay_success : R.string.str_pay_fail));
	}
}
