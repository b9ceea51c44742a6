/*
 * Hashes a UTF-8 string with MD5 into lowercase hex, and returns an empty string if MD5 or UTF-8
 * is unavailable.
 */
package com.valmelia.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5util {

	/**32位小写MD5*/
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0–255 prints each byte as exactly two hex digits, so 16 bytes give 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			return "";
		}
	}
}
