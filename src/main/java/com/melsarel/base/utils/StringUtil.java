package com.melsarel.base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final Random random = new SecureRandom();

	private static final String HEX = "0123456789abcdef";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 为null、空串、全空白或"null"时为真
	 */
	public static boolean isNullOrInfiniteEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 为空时返回默认值
	 */
	public static String getIsNullDefaultValue(String str, String defaultValue) {
		return isNullOrInfiniteEmpty(str) ? defaultValue : str;
	}

	/**
	 * 六位随机数字（100000-999999）
	 */
	public static int random6Num() {
		return 100000 + random.nextInt(900000);
	}

	/**
	 * 六位随机数字串，可以0开头
	 */
	public static String random6String() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 随机生成24位十六进制串，作为通讯加密密钥（3DES需24字节）
	 */
	public static String toHex() {
		byte[] bytes = new byte[12];
		random.nextBytes(bytes);
		return byteArrayToHexString(bytes);
	}

	public static String byteArrayToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
		}
		return sb.toString();
	}

	public static String MD5Encode(String origin) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return byteArrayToHexString(md.digest(origin.getBytes("utf-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String urlEncode(String url) {
		if (isEmpty(url)) {
			return url;
		}
		try {
			// 只编码路径中的非ASCII字符与空格，保留 :/?&= 等分隔符
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < url.length(); i++) {
				char c = url.charAt(i);
				if (c == ' ') {
					sb.append("%20");
				} else if (Character.isHighSurrogate(c) && i + 1 < url.length() && Character.isLowSurrogate(url.charAt(i + 1))) {
					sb.append(URLEncoder.encode(url.substring(i, i + 2), "utf-8"));
					i++;
				} else if (c > 127) {
					sb.append(URLEncoder.encode(String.valueOf(c), "utf-8"));
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			return url;
		}
	}

	/**
	 * 手机号码（1开头的11位数字）
	 */
	public static boolean isCellphone(String str) {
		return str != null && str.matches("^1\\d{10}$");
	}

	/**
	 * 电信号段
	 */
	public static boolean isCTCellphone(String str) {
		return str != null && str.matches("^1(33|49|53|7[37]|8[019]|9[139])\\d{8}$");
	}

	/**
	 * 移动号段
	 */
	public static boolean isMobileCellPhone(String str) {
		return str != null && str.matches("^1(3[4-9]|4[7]|5[0-27-9]|78|8[2-478]|98)\\d{8}$");
	}

	/**
	 * 联通号段
	 */
	public static boolean isCUQCellPhone(String str) {
		return str != null && str.matches("^1(3[0-2]|45|5[56]|7[56]|8[56]|66)\\d{8}$");
	}

	public static boolean checkEmail(String str) {
		return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static boolean isQQ(String str) {
		return str != null && str.matches("^[1-9]\\d{4,11}$");
	}
}
