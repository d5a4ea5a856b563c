package com.melsarel.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接收验证码短信，取出其中的验证码交给监听器
 */
public class ParentSmsManagerReceiver extends BroadcastReceiver {

	public interface SmsReceiverListener {
		public void onReceiver(String code);
	}

	/** 短信中的6位验证码 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<![A-Za-z0-9])[A-Za-z0-9]{6}(?![A-Za-z0-9])");

	private static ParentSmsManagerReceiver receiver;
	private static SmsReceiverListener smsReceiverListener;

	public static void registerSMSReceiver(Context context) {
		if (receiver == null) {
			receiver = new ParentSmsManagerReceiver();
			IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
			filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			context.getApplicationContext().registerReceiver(receiver, filter);
		}
	}

	public static void unregisterSMSReceiver(Context context) {
		if (receiver != null) {
			try {
				context.getApplicationContext().unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			receiver = null;
		}
	}

	public static void setSmsReceiverListener(SmsReceiverListener listener) {
		smsReceiverListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		String code = getVerifyCode(body.toString());
		if (code != null && smsReceiverListener != null) {
			smsReceiverListener.onReceiver(code);
		}
	}

	/**
	 * 验证码短信(含"验证码")中的6位验证码，没有时为null
	 */
	static String getVerifyCode(String body) {
		int index = body.indexOf("验证码");
		if (index < 0) {
			return null;
		}
		Matcher matcher = CODE_PATTERN.matcher(body.substring(index));
		return matcher.find() ? matcher.group() : null;
	}
}
