package com.melsarel.base.utils.rsautil;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（PKCS1填充，超长数据分块加密后顺序拼接）
 */
public class RSACoder {

	public static final String KEY_ALGORITHM = "RSA";

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/** 服务器公钥（X.509，Base64） */
	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuwG/NylDln3Ko9XvF6Sl1vnzxmBForjvs06kY977+ycoHqFkl8ltRHjeLprRk6i/LzpoGe8fl/WiHXfabUDOWUbjjZHrI4QAIENMCfF7siS8OGfPW24xMPKyY9aq/2YvGmaaBb3ywp+y3SkRrneOlmq6obZem7pP7skyviBvKTA57jhTNXVpk6s67Vd67sRAzm98cARP+y3CrY2S1LEKtdVYdK5HWINYs2UqUidxuDtWxf1iCYMRmACD8i32/dsXaHe2ejSYs8ARmjykl3I4gFBxJs5V5bN4KOSlZ17xLU05bM7xVZgBAcrbyjRmf4J9zUA0Ymaq23+HZUilrMFzEQIDAQAB";

	public static byte[] encryptByPublicKey(byte[] data) throws Exception {
		PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(Coder.decryptBASE64(PUBLIC_KEY)));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS1 填充每块最多 密钥字节数-11
		int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int off = 0; off < data.length; off += block) {
			out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
		}
		return out.toByteArray();
	}
}
