package com.melsarel.library.activity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** A GSM SMS-DELIVER PDU, as the radio hands an incoming text message to the app. */
final class Sms {
	private Sms() {
	}

	static byte[] pdu(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00);	// no SMSC
		out.write(0x04);	// SMS-DELIVER, no more messages
		out.write(10);	// sender: 10 digits, international
		out.write(0x91);
		out.write(new byte[] { 0x68, 0x01, (byte) 0x96, 0x00, 0x00 }, 0, 5);
		out.write(0x00);	// protocol id
		out.write(0x08);	// UCS2
		out.write(new byte[] { 0x42, 0x10, 0x01, 0x21, 0x43, 0x65, 0x23 }, 0, 7);
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		out.write(body.length);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}
}
