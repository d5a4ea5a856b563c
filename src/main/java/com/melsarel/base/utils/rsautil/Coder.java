package com.melsarel.base.utils.rsautil;

import android.util.Base64;

/**
 * Base64 编解码
 */
public class Coder {

	public static byte[] decryptBASE64(String key) {
		return Base64.decode(key, Base64.DEFAULT);
	}

	public static String encryptBASE64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
