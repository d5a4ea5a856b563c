package com.melsarel.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.library.Backend;
import com.melsarel.library.R;
import com.melsarel.library.control.FareCheckControl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.library.LibraryModule;

@RunWith(RobolectricTestRunner.class)
public class FareTest {
	private static final String USER = "13800000001";
	private static final long DAY = 24L * 3600 * 1000;
	private LibraryModule backend;
	private Application app;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		app = RuntimeEnvironment.getApplication();
		Backend.connect(app);
	}

	@Test
	public void ordersAPriceByUnionPayWhichStaysUnpaid() throws Exception {
		Intent intent = new Intent(app, OrderChooseActivity.class).putExtra(OrderChooseActivity.USERNAME, USER);
		final OrderChooseActivity a = Robolectric.buildActivity(OrderChooseActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.list_money);
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("VIP会员", ((TextView) a.findViewById(R.id.tv_fare)).getText().toString());

		list.getAdapter().getView(0, null, list).performClick();
		((CheckBox) a.findViewById(R.id.cb_cup)).setChecked(true);
		a.findViewById(R.id.btn_order).performClick();
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(a.getString(R.string.str_uppay_plugin_not_installed),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_confirm_message)).getText().toString());
		JSONObject order = backend.orders().get(0);
		assertEquals(USER, order.getString("order_user"));
		assertEquals(10.0, order.getDouble("order_amount"), 0.001);
		assertEquals("UP", order.getString("payment_type"));
		assertEquals(2, order.getInt("order_status"));
		assertEquals("TN" + order.getString("order_id"), order.getString("tn"));

		// Alipay is not installed: nothing more is ordered
		((CheckBox) a.findViewById(R.id.cb_alipay)).setChecked(true);
		a.findViewById(R.id.btn_order).performClick();
		assertEquals(a.getString(R.string.str_alipay_not_installed), ShadowToast.getTextOfLatestToast());
		assertEquals(1, backend.orders().size());
	}

	@Test
	public void paymentOrderShowsTheFareAndTheBoundPhone() throws Exception {
		Intent intent = new Intent(app, PaymentOrderActivity.class).putExtra(PaymentOrderActivity.RealUserName, USER);
		final PaymentOrderActivity a = Robolectric.buildActivity(PaymentOrderActivity.class, intent).setup().get();
		final TextView phone = (TextView) a.findViewById(R.id.tv_telephony_num);
		final TextView type = (TextView) a.findViewById(R.id.tv_fare_type);
		Backend.waitFor(() -> phone.length() > 0 && type.length() > 0);
		assertEquals(USER, phone.getText().toString());
		assertEquals("VIP会员", type.getText().toString());
		assertEquals("10.0元/1个月", ((TextView) a.findViewById(R.id.tv_fare_money)).getText().toString());

		// submitting opens the Alipay payment of the order; without Alipay nothing is ordered
		a.findViewById(R.id.btnSubbmit).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		PaymentPayActivity payment = Robolectric.buildActivity(PaymentPayActivity.class, pay).setup().get();
		assertEquals("VIP会员", ((TextView) payment.findViewById(R.id.tv_fare_type)).getText().toString());
		payment.findViewById(R.id.btnSubbmit).performClick();
		assertEquals(a.getString(R.string.str_alipay_not_installed), ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.orders().size());
	}

	@Test
	public void theExpiryCheckGatesEntryUntilTheFareIsPaid() throws Exception {
		// the screen that asks to enter the target
		DutyDeclareActivity caller = Robolectric.buildActivity(DutyDeclareActivity.class).setup().get();
		Intent target = new Intent(app, UserAgreementActivity.class);

		// expired (the stand-in's default): the reminder opens and does not let through
		sync();
		FareCheckControl.checkFareExpireDate(caller, target);
		Intent remind = shadowOf(caller).getNextStartedActivity();
		assertEquals(FareRemindActivity.class.getName(), remind.getComponent().getClassName());
		FareRemindActivity page = Robolectric.buildActivity(FareRemindActivity.class, remind).setup().get();
		assertEquals(page.getString(R.string.str_fare_expire), ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
		page.findViewById(R.id.btn_cancel).performClick();
		assertTrue(page.isFinishing());
		assertNull(shadowOf(page).getNextStartedActivity());

		// paid until three days from now: inside the ten-day reminder window, the reminder lets through
		backend.setFare(USER, format(System.currentTimeMillis() + 3 * DAY), 1);
		sync();
		FareCheckControl.checkFareExpireDate(caller, target);
		remind = shadowOf(caller).getNextStartedActivity();
		assertEquals(3, remind.getIntExtra("surplus_date", -1));
		page = Robolectric.buildActivity(FareRemindActivity.class, remind).setup().get();
		page.findViewById(R.id.btn_cancel).performClick();
		assertEquals(UserAgreementActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// paid for a month: straight in
		backend.setFare(USER, format(System.currentTimeMillis() + 30 * DAY), 1);
		sync();
		FareCheckControl.checkFareExpireDate(caller, target);
		assertEquals(UserAgreementActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
	}

	private void sync() {
		new FareCheckControl().syncOemInfoAndFareExpireDate(app, false, USER);
	}

	private static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
