package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 来电、去电广播：记下当前号码，并转给已登记的监听器
 */
public class PhoneReceiver extends BroadcastReceiver {

	public interface OnPhoneStateChangedListener {
		public void onRinging(String incomingNumber);

		public void onNewOutgoingCall(Context context, Intent intent, BroadcastReceiver broadcastReceiver);

		public void onOffhook(String incomingNumber);

		public void onIdle(String incomingNumber);
	}

	/** 当前通话的号码 */
	public static String CurrentPhoneNumber;

	private static List<OnPhoneStateChangedListener> listeners = new ArrayList<OnPhoneStateChangedListener>();

	public static synchronized void addPhoneStateChangedListener(OnPhoneStateChangedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		List<OnPhoneStateChangedListener> copy;
		synchronized (PhoneReceiver.class) {
			copy = new ArrayList<OnPhoneStateChangedListener>(listeners);
		}
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			CurrentPhoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			for (OnPhoneStateChangedListener listener : copy) {
				listener.onNewOutgoingCall(context, intent, this);
			}
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		if (number != null) {
			CurrentPhoneNumber = number;
		}
		for (OnPhoneStateChangedListener listener : copy) {
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
				listener.onRinging(CurrentPhoneNumber);
			} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
				listener.onOffhook(CurrentPhoneNumber);
			} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
				listener.onIdle(CurrentPhoneNumber);
			}
		}
	}
}
