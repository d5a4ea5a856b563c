package com.melsarel.library.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.library.BaseActivity;
import com.melsarel.library.R;
import com.melsarel.library.control.FareControl;
import com.melsarel.library.entity.FareOrderDetailEntity;
import com.melsarel.library.secure.PaymentAlipay;
import com.melsarel.library.secure.PaymentSecureUtils;

/**
 * 订单支付(支付宝)
 */
public class PaymentPayActivity extends BaseActivity implements View.OnClickListener {
	public static final String KEY_ORDER_ENTITY = "order_entity";

	private FareOrderDetailEntity orderEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.payment_pay);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
		orderEntity = (FareOrderDetailEntity) getIntent().getSerializableExtra(KEY_ORDER_ENTITY);
		if (orderEntity == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.txt_title_bar_main_title)).setText(R.string.str_order_screen_title);
		((TextView) findViewById(R.id.tv_order_user)).setText(orderEntity.getOrderUser());
		((TextView) findViewById(R.id.tv_fare_type)).setText(orderEntity.getFareMetaType());
		((TextView) findViewById(R.id.tv_fare_money)).setText(orderEntity.getOrderAmount()
				+ PaymentAlipay.getAmountUnit(this, orderEntity.getValidTime(), orderEntity.getTimeUnit()));
		((ImageView) findViewById(R.id.img_title_bar_main_back)).setOnClickListener(this);
		((Button) findViewById(R.id.btnSubbmit)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_title_bar_main_back) {
			finish();
		} else if (v.getId() == R.id.btnSubbmit) {
			PaymentSecureUtils paymentSecureUtils = new PaymentSecureUtils(this, orderEntity);
			if (paymentSecureUtils.isAlipayInstalledOrCache()) {
				new FareControl().commitFareOrderEntity(this, paymentSecureUtils);
			}
		}
	}
}
