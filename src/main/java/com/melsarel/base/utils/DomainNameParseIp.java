package com.melsarel.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

/**
 * 向指定的DNS服务器查询域名的IPv4地址（UDP，A记录）
 */
public class DomainNameParseIp {

	private static final int DNS_PORT = 53;

	private static final int TIMEOUT = 3000;

	/**
	 * @param domain 域名，已是IP时原样返回
	 * @param dns DNS服务器地址
	 * @return 第一个A记录的地址，查不到时为null
	 */
	public static String getIp(String domain, String dns) throws IOException {
		if (domain.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return domain;
		}
		int id = new Random().nextInt(0xffff);
		ByteArrayOutputStream q = new ByteArrayOutputStream();
		// 头部：id，标志RD=1，1个问题
		q.write(id >> 8); q.write(id); q.write(1); q.write(0);
		q.write(0); q.write(1); q.write(new byte[6]);
		for (String label : domain.split("\\.")) {
			q.write(label.length());
			q.write(label.getBytes("US-ASCII"));
		}
		q.write(0);
		q.write(new byte[] { 0, 1, 0, 1 });	// QTYPE=A, QCLASS=IN
		byte[] query = q.toByteArray();
		byte[] buf = new byte[512];
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(TIMEOUT);
			InetAddress server = InetAddress.getByName(dns);
			socket.send(new DatagramPacket(query, query.length, server, DNS_PORT));
			DatagramPacket reply = new DatagramPacket(buf, buf.length);
			socket.receive(reply);
		}
		if ((((buf[0] & 0xff) << 8) | (buf[1] & 0xff)) != id) {
			return null;
		}
		int answers = ((buf[6] & 0xff) << 8) | (buf[7] & 0xff);
		int pos = query.length;	// 回答紧跟在原问题之后
		for (int i = 0; i < answers && pos + 12 <= buf.length; i++) {
			pos = skipName(buf, pos);
			int type = ((buf[pos] & 0xff) << 8) | (buf[pos + 1] & 0xff);
			int len = ((buf[pos + 8] & 0xff) << 8) | (buf[pos + 9] & 0xff);
			pos += 10;
			if (type == 1 && len == 4) {
				return (buf[pos] & 0xff) + "." + (buf[pos + 1] & 0xff) + "." + (buf[pos + 2] & 0xff) + "." + (buf[pos + 3] & 0xff);
			}
			pos += len;
		}
		return null;
	}

	private static int skipName(byte[] buf, int pos) {
		while (buf[pos] != 0) {
			if ((buf[pos] & 0xc0) == 0xc0) {
				return pos + 2;
			}
			pos += (buf[pos] & 0xff) + 1;
		}
		return pos + 1;
	}
}
