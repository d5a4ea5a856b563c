package com.melsarel.base.utils.httputil;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 通讯内容的加解密（3DES，ECB，PKCS5填充，密钥取前24字节）和压缩（zlib）
 */
public class CryptUtil {

	private static final String ALGORITHM = "DESede";

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private static byte[] doFinal(int mode, byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(key)));
		return cipher.doFinal(data);
	}

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		return doFinal(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, String key) throws Exception {
		return doFinal(Cipher.DECRYPT_MODE, data, key.getBytes());
	}

	public static byte[] Deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			bos.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		return bos.toByteArray();
	}

	public static byte[] Inflate(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length * 2);
		byte[] buffer = new byte[8192];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("incomplete data");
				}
				bos.write(buffer, 0, n);
			}
		} finally {
			inflater.end();
		}
		return bos.toByteArray();
	}
}
