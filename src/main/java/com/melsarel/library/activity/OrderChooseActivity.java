/*
 * Screen for buying a member fare package with Alipay or UnionPay. On creation it requires a
 * username extra, registers a receiver for the pay broadcast and asks OrderChooseControl to load
 * the fare list; onLoadFareListComplete takes the first package and feeds its prices to the
 * adapter. Submitting builds an order entity from that package, the chosen price and the username,
 * tagged "ZFB" or "UP", and commits it through FareControl. For UnionPay, a broadcast carrying a
 * tn starts UPPayAssistEx, and onActivityResult maps the returned pay_result to a success or
 * failure display.
 */
package com.melsarel.library.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.CryptUtil;
import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.R;
import com.melsarel.library.adapter.FareOrderChooseAdapter;
import com.melsarel.library.control.FareControl;
import com.melsarel.library.control.OrderChooseControl;
import com.melsarel.library.entity.FareOrderDetailEntity;
import com.melsarel.library.entity.OrderListEntity;
import com.melsarel.library.entity.OrderPriceEntity;
import com.melsarel.library.secure.PaymentSecureUtils;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Map;

public class OrderChooseActivity extends BaseActivity {

	/**
	 * Compared case-insensitively with the pay_result extra in onActivityResult; any other value
	 * leads to no display.
	 */
	private final String UP_RESULT_SUCCESS = "success";
	private final String UP_RESULT_FAIL = "fail";
	private final String UP_RESULT_CANCEL = "cancel";
	private final String UP_ACTIVITY_RESULT_KEY = "pay_result";
	/**
	 * Only results with this request code are handled in onActivityResult.
	 */
	private final int UP_REQUEST_CODE = 10;
	
	// 订单数据加密密钥
	private static final String KEY = "REPLACE_WITH_24_BYTE_KEY";

	/**
	 * The same action is used to register PayBroadCastReceiver and by sendBroadCast, so a
	 * sendBroadCast call reaches this activity while its receiver is registered.
	 */
	private static final String PAY_BROADCAST_CUP = "com.lanveno.tylw.parent.pay";
	
	/**
	 * Extra key for the tn string carried by the pay broadcast.
	 */
	private static final String KEY_TN = "tn";

	private TextView tvTitle;
	private ImageView imgBack;

	private TextView tvAccount;
	private TextView tvFare;
	private ListView listOrder;
	private CheckBox cbCup;
	private CheckBox cbAlipay;
	private Button btnOrder;

	private String username;

	private OrderChooseControl mOrderChooseControl;

	private FareOrderChooseAdapter mFareOrderChooseAdapter;

	/**
	 * The first package of the loaded list. It stays null until onLoadFareListComplete succeeds,
	 * and every order entity is built from it, both on submit and on the pay result.
	 */
	private OrderListEntity currentOrderListEntity;
	
	/** 注册广播接收者 */
	private PayBroadCastReceiver mPayBroadCastReceiver;
	
	/**
	 * Used only on the Alipay path, and replaced on each Alipay submit.
	 */
	private PaymentSecureUtils mPaymentSecureUtils;

	/**
	 * Intent extra key for the username; setValue finishes the activity when that extra is missing
	 * or empty.
	 */
	public static final String USERNAME = "username";
	/** 银联正式环境 */
	private final String mMode = "00";

	public OrderListEntity getCurrentOrderListEntity() {
		return currentOrderListEntity;
	}

	public void setCurrentOrderListEntity(OrderListEntity currentOrderListEntity) {
		this.currentOrderListEntity = currentOrderListEntity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same ordering rule as other custom-title screens: request the feature before
		// setContentView and call setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.order_choose);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_bar_main);
		setView();
		setValue();
		setListener();
	}

	private void setView() {
		tvTitle = (TextView) findViewById(R.id.txt_title_bar_main_title);
		imgBack = (ImageView) findViewById(R.id.img_title_bar_main_back);

		tvAccount = (TextView) findViewById(R.id.tv_account);
		tvFare = (TextView) findViewById(R.id.tv_fare);

		listOrder = (ListView) findViewById(R.id.list_money);
		
		cbCup = (CheckBox) findViewById(R.id.cb_cup);
		cbAlipay = (CheckBox) findViewById(R.id.cb_alipay);
		btnOrder = (Button) findViewById(R.id.btn_order);

	}

	private void setValue() {
		tvTitle.setText(R.string.str_order_list);
		username = getIntent().getStringExtra(USERNAME);
		
		// 注册广播接收者
		registerBroadCast();

		// An empty username ends the screen at once; the receiver registered just above is still
		// released by onDestroy.
		if (StringUtil.isEmpty(username)) {
			finish();
		} else {
			tvAccount.setText(username);
			// The control and adapter are created only on this branch, so the handlers that use
			// them rely on a username having been present.
			mOrderChooseControl = new OrderChooseControl(this);

			mFareOrderChooseAdapter = new FareOrderChooseAdapter(this);
			listOrder.setAdapter(mFareOrderChooseAdapter);

			// 获取会员资费列表
			mOrderChooseControl.loadFareListForVip();
		}
	}

	/**
	 * Keeps the two payment boxes mutually exclusive. Checking one unchecks the other, and the
	 * nested callback reports isChecked false, so it does not recurse. Unchecking does nothing, so
	 * both boxes can end up cleared, a state onSubmitOrder rejects.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (buttonView.getId() == R.id.cb_alipay) {
					cbCup.setChecked(false);
				} else if (buttonView.getId() == R.id.cb_cup) {
					cbAlipay.setChecked(false);
				}
			}
		}
	};

	private android.view.View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_title_bar_main_back) {
				finish();
			} else if (v.getId() == R.id.btn_order) {
				onSubmitOrder();
			}
		}
	};

	private void setListener() {
		imgBack.setOnClickListener(listener);
		btnOrder.setOnClickListener(listener);
		cbCup.setOnCheckedChangeListener(onCheckedChangeListener);
		cbAlipay.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	private void onSubmitOrder() {
		// Checks run in order: first a payment way, then a price chosen in the adapter.
		if (!cbCup.isChecked() && !cbAlipay.isChecked()) {
			ToastUtil.ToastLengthShort(this, getString(R.string.str_choose_payway_please));
		} else {
			OrderPriceEntity entity = getChooseEntity();
			if (entity == null) {
				ToastUtil.ToastLengthShort(this, getString(R.string.str_choose_pay_amount_please));
			} else {
				// These are separate ifs rather than else-if; the checkbox listener keeps at most
				// one box checked through user taps, so one path runs per submit.
				if (cbAlipay.isChecked()) {
					
					mPaymentSecureUtils = new PaymentSecureUtils(this,
							mOrderChooseControl.getOrderEntity(
									getCurrentOrderListEntity(), entity,
									username, "ZFB"));
					// The Alipay order is committed only when isAlipayInstalledOrCache returns
					// true; otherwise this method does nothing further.
					if(mPaymentSecureUtils.isAlipayInstalledOrCache()){
						new FareControl().commitFareOrderEntity(this, mPaymentSecureUtils);
					}
					
					
				}
				if (cbCup.isChecked()) {
					// The UnionPay order is committed directly; payment itself starts later, when
					// the tn broadcast arrives.
					FareOrderDetailEntity fareOrderDetailEntity = mOrderChooseControl
							.getOrderEntity(getCurrentOrderListEntity(),
									entity, username, "UP");

					new FareControl().commitFareOrderEntity(this,
							fareOrderDetailEntity);
				}
			}
		}
	}

	/**
	 * 获取选择项
	 */
	private OrderPriceEntity getChooseEntity() {
		OrderPriceEntity entity = mFareOrderChooseAdapter.getChooseEntity();
		return entity;
	}

	/**
	 * 设置当前资费显示名称
	 * 
	 * @param name
	 */
	public void setFareName(String name) {
		tvFare.setText(name);
	}

	@SuppressWarnings("unchecked")
	public void onLoadFareListComplete(Map<String, Object> result) {
		// The success branch reads an ArrayList stored under "list" and uses only its first
		// element. A null or empty list, or a null first element, produces the same empty-list
		// toast.
		if (RetStatus.isAccessServiceSucess(result)) {
			// 成功
			ArrayList<OrderListEntity> list = (ArrayList<OrderListEntity>) result
					.get("list");
			if (list == null || list.isEmpty()) {
				ToastUtil.ToastLengthShort(this,
						getString(R.string.str_get_fare_list_isempty));
			} else {
				// 只获取会员资费
				setCurrentOrderListEntity(list.get(0));

				if (getCurrentOrderListEntity() == null) {
					ToastUtil.ToastLengthShort(this,
							getString(R.string.str_get_fare_list_isempty));
				} else {
					setFareName(getCurrentOrderListEntity().getPackageName());
					mFareOrderChooseAdapter.setEntities(getCurrentOrderListEntity().getOrderPriceList());

					refreshAdapter();
				}
			}

		} else {
			// The null check lets this branch cope with a missing map; a non-empty server msg is
			// shown in preference to the generic failure text.
			if (result != null && !StringUtil.isEmpty((String) result.get("msg"))) {
				ToastUtil.ToastLengthShort(this, (String) result.get("msg"));
			} else {
				ToastUtil.ToastLengthShort(this, getString(R.string.str_query_fare_fail));
			}
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshAdapter() {
		// The height is recomputed after notifying, so it reflects the new rows.
		mFareOrderChooseAdapter.notifyDataSetChanged();
		ListViewUtil.setListViewHeight(listOrder);
	}
	
	@Override
	protected void onDestroy() {
		unregisterBroadCast();
		super.onDestroy();
	}
	
	/**
	 * 注册广播接收者
	 */
	private void registerBroadCast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PAY_BROADCAST_CUP);
		mPayBroadCastReceiver = new PayBroadCastReceiver();
		registerReceiver(mPayBroadCastReceiver, intentFilter);
	}
	
	/**
	  *发送广播
	 */
	public static void sendBroadCast(Context context, String tn) {
		// Sends the action with the tn extra through Context.sendBroadcast, then also passes the
		// action to StartActivityUtil.sendBroadcast.
		Intent mIntent = new Intent(PAY_BROADCAST_CUP);
		mIntent.putExtra(KEY_TN, tn);
		context.sendBroadcast(mIntent);
		StartActivityUtil.sendBroadcast(context, PAY_BROADCAST_CUP);
	}

	/**
	 * 注销接收者
	 */
	private void unregisterBroadCast(){
		// The null check and try/catch let onDestroy still reach super.onDestroy when
		// unregistering fails; for example, unregisterReceiver throws IllegalArgumentException for
		// a receiver that is not registered.
		if (mPayBroadCastReceiver != null) {
			try {
				unregisterReceiver(mPayBroadCastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * startPay return codes that lead to the install or upgrade dialog in PayBroadCastReceiver.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	
	/**
	 * 广播接收者
	 * 
	 */
	private class PayBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String tn = intent.getStringExtra(KEY_TN);

			// A broadcast with no tn, or an empty one, is ignored.
			if (!StringUtil.isEmpty(tn)) {
				// 支付的环境：为"00"时连接生产环境，为"01"时连接测试环境
				int ret =  UPPayAssistEx.startPay(OrderChooseActivity.this, null, null, tn, "00");
	            if(ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED){
	            	new FareControl().showInstallUpDialog(OrderChooseActivity.this);
				}
			}
		}
	}

	/**
	 * 获取订单tn（调用服务器接口）
	 */
	public static String getOrderTn(Context context, FareOrderDetailEntity entity) {

		// Stays null on any exception, including a failed request or a null response object, so a
		// null return means no tn was obtained.
		String result = null;
		try {

			// The amount is sent in hundredths and truncated by the int cast; an amount of 12.5
			// becomes orderam=1250.
			String orderStr = "orderno=" + entity.getOrderId() + "&orderam="
					+ (int) (entity.getOrderAmount() * 100) + "&orderdes="
					+ entity.getFareRemark();

			// The query string is encrypted by CryptUtil with KEY's bytes, then hex-encoded so it
			// can travel as the data parameter.
			byte[] orderByte = CryptUtil.encrypt(orderStr.getBytes(), KEY.getBytes());
			orderStr = StringUtil.byteArrayToHexString(orderByte);
			// The endpoint comes from a string resource; the hex data is appended as the only
			// query parameter and the request is sent as a GET.
			String TN_URL_01 = context.getString(R.string.str_uppay_notify_url);
			String url = TN_URL_01 + "?data=" + orderStr;
			RetObj retObj = HttpUtils.conn(url, null, context,
					3, 60000,
					60000, 3, "GET");

			result = retObj.getObj().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the UnionPay request code with a non-null result intent is handled.
		if (requestCode == UP_REQUEST_CODE && data != null) {

			String payResult = data.getExtras().getString(UP_ACTIVITY_RESULT_KEY);
			OrderPriceEntity entity = getChooseEntity();
			
			// The detail entity is rebuilt from the current package and the adapter's current
			// selection, not stored at submit time.
			FareOrderDetailEntity detailEntity = mOrderChooseControl
					.getOrderEntity(getCurrentOrderListEntity(), entity,
							username, "UP");

			// Success calls the display with true, while fail and cancel both call it with false;
			// an unrecognized result shows nothing.
			if (UP_RESULT_SUCCESS.equalsIgnoreCase(payResult)) {
				
				PaymentSecureUtils.startPaymentDisplay(this, true, detailEntity);
			} else if (UP_RESULT_FAIL.equalsIgnoreCase(payResult)) {

				PaymentSecureUtils.startPaymentDisplay(this, false, detailEntity);
				
			} else if (UP_RESULT_CANCEL.equalsIgnoreCase(payResult)) {
				
				PaymentSecureUtils.startPaymentDisplay(this, false, detailEntity);
			}
		}
	}
}
