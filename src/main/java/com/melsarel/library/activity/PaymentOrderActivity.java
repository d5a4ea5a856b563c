/*
 * Shows an order summary for one user and opens the payment screen for it. onCreate binds the
 * views. setValue then reads the user name from the RealUserName extra, requests the bound phone
 * number through FareControl and, depending on the stored fee type, requests either this user's
 * fare or a fare list. The phone number arrives in successGetBindPhoneNumber, and
 * onSuccessGetFareComplete fills the fare fields and keeps the fare in entity. Submitting does
 * anything only once entity is set; onClick then copies the fare into a FareOrderDetailEntity and
 * hands it to PaymentPayActivity.
 */
package com.melsarel.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.R;
import com.melsarel.library.control.FareControl;
import com.melsarel.library.entity.FareEntity;
import com.melsarel.library.entity.FareOrderDetailEntity;
import com.melsarel.library.entity.UserInfoEntity;
import com.melsarel.library.secure.PaymentAlipay;
import com.melsarel.library.util.FareSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

public class PaymentOrderActivity extends BaseActivity implements View.OnClickListener, FareControl.GetBindPhoneNumber{
	/**
	 * Intent extra key for the user whose order is shown; without a non-empty value here the
	 * screen closes at once.
	 */
	public static final String RealUserName = "realUserName";
	
	String userName = "";
	private ImageView ivTitleBarBack;
	private TextView tvTitle;
	private TextView tvOrderUser;
	private TextView tvFareType;
	private TextView tvFareMoney;
	private TextView tvTelephonyNum;
	private Button btnSubmit;
	/**
	 * Fare accepted by onSuccessGetFareComplete; it stays null when the fare is missing or
	 * disabled, which leaves the submit button inert.
	 */
	private FareEntity entity;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.payment_order);
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
	    setView();
	    setValue();
	    setListener();
	}
	
	private void setView() {
		tvTitle = (TextView) findViewById(R.id.txt_title_bar_main_title);
		ivTitleBarBack = (ImageView) findViewById(R.id.img_title_bar_main_back);
		
		tvOrderUser = (TextView) findViewById(R.id.tv_order_user);
		tvFareType = (TextView) findViewById(R.id.tv_fare_type);
		tvFareMoney = (TextView) findViewById(R.id.tv_fare_money);
		tvTelephonyNum = (TextView) findViewById(R.id.tv_telephony_num);
		btnSubmit = (Button) findViewById(R.id.btnSubbmit);
	}
	
	private void setValue() {
		Intent intent = getIntent();
		userName = intent.getStringExtra(RealUserName);
		// A null or empty name finishes the screen and returns, so no phone or fare request is
		// made for an unknown user.
		if (StringUtil.isEmpty(userName)) {
			finish();
			return;
		}
		tvTitle.setText(getString(R.string.str_order_screen_title));
		tvOrderUser.setText(userName);
		
		FareControl fareControl = new FareControl();
		fareControl.getParentBindTelephone(this, userName, this);
		
        // Fee type 1 asks for this user's fare. Any other type asks for the fare list for the
        // value of OemConstantSharedPreference.getOemType, with 1 as the last argument. The same
        // fee type check in onClick picks which fare id goes into the order.
        if(FareSharedPreference.getFeeType(this) == 1) {
            fareControl.getFare(PaymentOrderActivity.this, userName);
        } else {
            fareControl.getFareList(this, OemConstantSharedPreference.getOemType(this), 1);
        }
	}
	
	private void setListener() {
		ivTitleBarBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}
	
	@Override
	public void successGetBindPhoneNumber(UserInfoEntity entity) {
		String mTelephone = entity.getBindPhoneNum();
		// The bound number is saved to shared preferences as well as shown, so it outlives this
		// screen.
		LibConstantSharedPreference.setBindPhone(getApplicationContext(), mTelephone);
        tvTelephonyNum.setText(mTelephone);
	}
	
	@Override
	public void failGetBindPhoneNumber() {
		
	}
	public void onSuccessGetFareComplete(FareEntity result) {
		// A null result, or a fare whose enabled flag is 0, shows a toast and closes the screen;
		// only an enabled fare is stored in entity.
		if(result == null) {
            ToastUtil.ToastLengthShort(getApplicationContext(), getString(R.string.str_query_fare_fail));
			finish();
        } else {
        	if(result.getEnabled() == 0) {
        		ToastUtil.ToastLengthShort(getApplicationContext(), getString(R.string.str_fare_is_disable));
        		finish();
        	} else {
        		this.entity = result;
	        	String mType = result.getFareMetaType();
		        LibConstantSharedPreference.setFareMeta(this, mType);
		        tvFareType.setText(mType);
		        // The price text is the money followed by a unit string built from validTime and
		        // timeUnit. A validTime of -1 replaces that unit with the per-month suffix, so
		        // money 10 with validTime -1 shows "10" plus the per-month string.
		        String fareMoney = result.getMoney() 
		                + PaymentAlipay.getAmountUnit(PaymentOrderActivity.this, result.getValidTime(), result.getTimeUnit());
                if (result.getValidTime() == -1) {
                    fareMoney = result.getMoney() + getString(R.string.str_amount_every_month);
                }
		        tvFareMoney.setText(fareMoney);
	        }
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_title_bar_main_back) {
			finish();
		} else if (id == R.id.btnSubbmit) {
			// Taps made before an enabled fare has loaded do nothing.
			if(entity != null) {
				Intent intent = new Intent(this, PaymentPayActivity.class);
				FareOrderDetailEntity orderEntity = new FareOrderDetailEntity();
				orderEntity.setOrderAmount(entity.getMoney());
				orderEntity.setAmountUnit(entity.getAmountUnit());
				// The order is created with status 2 and payment type "ZFB". The expiry, valid
				// time and time unit are copied from the fare unchanged.
				orderEntity.setOrderStatus(2);
				orderEntity.setOrderUser(userName);
				if(FareSharedPreference.getFeeType(this) == 1) {
                    orderEntity.setFareId(entity.getOriginalPid());
                } else {
                    orderEntity.setFareId(entity.getFareId());
                }
				orderEntity.setFareMetaType(entity.getFareMetaType());
				orderEntity.setFareRemark(entity.getFareRemark());
				orderEntity.setPaymentType("ZFB");
				// The order time is the value of LibCommonUtil.getServiceTimeOfLocal, formatted by
				// DateTimeUtil as a date-time string.
				orderEntity.setOrderTime(
						DateTimeUtil.dateConvertDateTimeString(LibCommonUtil.getServiceTimeOfLocal(getApplicationContext()))
						);
				orderEntity.setExpTime(entity.getFareEndTime());
				orderEntity.setValidTime(entity.getValidTime());
				orderEntity.setTimeUnit(entity.getTimeUnit());
				// The order travels to PaymentPayActivity under the "order_entity" key, so
				// FareOrderDetailEntity must be a type that putExtra accepts.
				intent.putExtra("order_entity", orderEntity);
				startActivity(intent);
			}
		}
	}
}
