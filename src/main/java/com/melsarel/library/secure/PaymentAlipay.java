package com.melsarel.library.secure;

import android.content.Context;

import com.melsarel.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝订单的工具方法
 */
public class PaymentAlipay {

	/**
	 * 商户订单号：时间加三位随机数
	 */
	public static String getOutTradeNo() {
		String time = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date());
		return time + (100 + new Random().nextInt(900));
	}

	/**
	 * 价格单位，如"元/3个月"；timeUnit 0天 1月 2年
	 */
	public static String getAmountUnit(Context context, int validTime, int timeUnit) {
		int unit = timeUnit == 2 ? R.string.str_time_unit_year : (timeUnit == 1 ? R.string.str_time_unit_month : R.string.str_time_unit_day);
		return context.getString(R.string.str_amount_unit) + "/" + validTime + context.getString(unit);
	}
}
