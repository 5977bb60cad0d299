/*
 * Waits for an incoming SMS that carries a numeric verification code and hands that code to a
 * caller's listener. recvAuthCode registers a one-shot receiver on the stored Context. The
 * abstract SMSReceiver builds message text either from the standard SMS broadcast PDUs or from a
 * vendor messaging broadcast's "body" extra, then passes it to onSMSReceived. That callback
 * filters on two keywords, extracts the code and unregisters itself. At most one receiver is held
 * at a time.
 */
package com.zalrelor.uac.android.common.ws2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.zalrelor.uac.android.common.util.LOG;

public class SMSAgent {

	private static final String TAG = "SMSAgent";

	Context context = null;

	SMSReceiver receiver = null;

	public SMSAgent(Context context) {
		this.context = context;
	}

	final String getAuthCode(String body) {
		String authcode = "";

		// Splits on runs of non-digits and keeps the first run of at least four digits. For
		// example, "code 12 is 483920" yields "", "12" and "483920", so the result is "483920". If
		// no run qualifies, the result is the empty string.
		for (String s : body.split("[^0-9]{1,}")) {
			if ((s.length() >= 4)) {
				authcode = s;
				break;
			}
		}

		return authcode;
	}

	public static interface OnRecvListener {
		void onReceived(String authCode);
	}

	public synchronized boolean recvAuthCode(final OnRecvListener listener) {

		// Unregistering the previous receiver first means only the most recent listener gets the
		// code.
		if (receiver != null) {
			LOG.i(TAG, "unregister old receiver, register new");
			context.unregisterReceiver(receiver);
		}

		receiver = new SMSReceiver() {

			@Override
			public void onSMSReceived(String body) {
				if (body.contains("酷云") && body.contains("验证码")) {
					listener.onReceived(getAuthCode(body));
					// Unregistering after the first matching message makes the listener fire once.
					// Clearing the field stops a later recvAuthCode call from unregistering the
					// same receiver a second time, which Android rejects with an exception.
					context.unregisterReceiver(receiver);
					receiver = null;
				}
			}
		};

		context.registerReceiver(receiver, SMSReceiver.getIntentFilter());

		return true;
	}

	public static abstract class SMSReceiver extends BroadcastReceiver {

		private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
		
		private static final String CP_ACTION = "com.zenlalio.mms.NEW_MESSAGE_EXTERNAL";

		public static IntentFilter getIntentFilter() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION);
			intentFilter.addAction(CP_ACTION);
			return intentFilter;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			
			if (action == null) {
				return;
			}
			
			if (ACTION.equals(action)) {
				Bundle bundle = intent.getExtras();
				Object[] pdus = (Object[]) bundle.get("pdus");
				// A long SMS arrives as several PDUs, so their bodies are joined in order into one
				// string.
				SmsMessage[] msgs = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					byte[] pdu = (byte[]) pdus[i];
					msgs[i] = SmsMessage.createFromPdu(pdu);
				}

				StringBuffer content = new StringBuffer();

				for (SmsMessage m : msgs) {
					content.append(m.getDisplayMessageBody());
				}
				
				onSMSReceived(content.toString());
			} else if (CP_ACTION.equals(action)) { // 厂商短信应用通知
				
				// The vendor broadcast already supplies plain text, so no PDU decoding is needed.
				String body = intent.getStringExtra("body");
				onSMSReceived(body);
			}
		}

		public abstract void onSMSReceived(String content);
	}
}
