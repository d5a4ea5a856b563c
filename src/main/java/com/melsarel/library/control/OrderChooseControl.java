/*
 * Serves OrderChooseActivity in two ways. It loads the VIP fare list in a background step, with a
 * progress dialog shown before the task starts, and passes the result to the activity's
 * onLoadFareListComplete only while the activity is still alive. It also builds a
 * FareOrderDetailEntity from a chosen package and price, stamping it with local service time and
 * an order id from PaymentAlipay.getOutTradeNo.
 */
package com.melsarel.library.control;

import android.app.ProgressDialog;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.activity.OrderChooseActivity;
import com.melsarel.library.entity.FareOrderDetailEntity;
import com.melsarel.library.entity.OrderListEntity;
import com.melsarel.library.entity.OrderPriceEntity;
import com.melsarel.library.factory.OrderListFactory;
import com.melsarel.library.secure.PaymentAlipay;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.Map;

public class OrderChooseControl {
    
    private OrderChooseActivity mOrderChooseActivity;

    public OrderChooseControl(OrderChooseActivity mOrderChooseActivity) {
        super();
        this.mOrderChooseActivity = mOrderChooseActivity;
    }

    public void loadFareListForVip() {
        // The dialog is shown here on the calling thread, so the prepare step below has nothing
        // left to do.
        final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(mOrderChooseActivity, null);
        //显示进度框
        progressDialog.show();
        
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
            @Override
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
                OrderListFactory orderListFactory = new OrderListFactory();
                // Passes the stored OEM type and a fixed 1 to getFareList.
                Map<String, Object> retMap = orderListFactory.getFareList(mOrderChooseActivity, 
                        OemConstantSharedPreference.getOemType(mOrderChooseActivity), 1);
                
                return retMap;
            }
        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
            @Override
            public void handle(Map<String, Object> retMap) {
                // The dialog is dismissed before the activity check, so it closes even if the
                // screen is finishing.
                DialogUtil.dismissProgressDialog(mOrderChooseActivity, progressDialog);
                
                if (null != mOrderChooseActivity && !mOrderChooseActivity.isFinishing()) {
                    // retMap is passed on unchecked, so the activity must handle a null or failed
                    // result.
                    mOrderChooseActivity.onLoadFareListComplete(retMap);
                }
            }
        }, null);
    }
    
    /**
     * data and price must be non-null, because each of their getters is called without a check.
     */
    public FareOrderDetailEntity getOrderEntity(OrderListEntity data, OrderPriceEntity price, 
            String userCode, String payType) {

        FareOrderDetailEntity orderEntity = new FareOrderDetailEntity();
        orderEntity.setOrderAmount(price.getAmount());//设置订单总额
        orderEntity.setAmountUnit(price.getAmountUnit());
        orderEntity.setOrderStatus(2);//订单状态
        orderEntity.setOrderUser(userCode);//订单用户
        orderEntity.setFareId(data.getPackageId());//设置套餐ID
        orderEntity.setFareMetaType(data.getPackageName());//设置套餐名称
        orderEntity.setFareRemark(data.getRemark());//设置套餐说明
        orderEntity.setPaymentType(payType);//设置支付方式
        // Uses the server time mapped to local time, formatted by DateTimeUtil, rather than the
        // raw device clock.
        orderEntity.setOrderTime(DateTimeUtil.dateConvertDateTimeString(LibCommonUtil.getServiceTimeOfLocal(mOrderChooseActivity)));//设置订单产生期	
        // Expiry stays null here, while the valid time and time unit come from the price.
        orderEntity.setExpTime(null);//套餐过期有效期
        orderEntity.setValidTime(price.getValidTime());//设置格式化的有效期
        orderEntity.setTimeUnit(price.getTimeUnit());//设置套餐格式化的有效期单位
        orderEntity.setExpandPid(price.getExpandPid());
        // Each call draws a new id from PaymentAlipay.getOutTradeNo.
        orderEntity.setOrderId(PaymentAlipay.getOutTradeNo());
        orderEntity.setTradeNo("");
        orderEntity.setTradeBuyer("");
        
        return orderEntity;
    }
}
