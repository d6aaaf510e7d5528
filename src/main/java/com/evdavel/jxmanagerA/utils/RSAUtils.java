/*
 * Encrypts and decrypts text with RSA under PKCS#1 v1.5 padding, in blocks, so input longer than
 * one block still works. Keys arrive as Base64 text: X.509 for the public key, PKCS#8 for the
 * private key. Encryption sends UTF-8 bytes through doFinal and returns one-line Base64. Both
 * methods print the exception and return null on any failure.
 */
package com.evdavel.jxmanagerA.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密：密钥为 Base64 的 X.509 公钥、PKCS#8 私钥，RSA/ECB/PKCS1Padding 分段，密文为 Base64
 */
public class RSAUtils {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	public static String encryptByPublicKey(String data, String publicKey) {
		try {
			Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			byte[] plain = data.getBytes("UTF-8");
			return Base64.encodeToString(doFinal(key, Cipher.ENCRYPT_MODE, plain), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 解不开时返回 null */
	public static String decryptByPrivateKey(String data, String privateKey) {
		try {
			Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			return new String(doFinal(key, Cipher.DECRYPT_MODE, Base64.decode(data, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] doFinal(Key key, int mode, byte[] input) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key);
		int modulusBytes = (((java.security.interfaces.RSAKey) key).getModulus().bitLength() + 7) / 8;
		// Padding costs 11 bytes per block, and (bits + 7) / 8 rounds the modulus up to whole
		// bytes. A 2048-bit key (256 bytes) thus encrypts 245 plain bytes per block and decrypts
		// 256-byte blocks one at a time.
		int block = mode == Cipher.ENCRYPT_MODE ? modulusBytes - 11 : modulusBytes;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < input.length; offset += block) {
			out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
		}
		return out.toByteArray();
	}
}
