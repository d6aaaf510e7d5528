/*
 * Hashes the UTF-8 bytes of text with MD5 and writes each of the 16 digest bytes as two lower-case
 * hex digits, high nibble first, giving 32 characters.
 */
package com.evdavel.jxmanagerA.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as 32 lower-case hex digits.
 */
public class MD5Encrypt {

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking drops the sign bits that b >> 4 keeps for negative bytes; for example,
				// 0xA3 gives 'a' and then '3'.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
