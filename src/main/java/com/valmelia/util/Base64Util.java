/*
 * Encodes strings to Base64 and decodes them back, as UTF-8 on one line without wrapping, and
 * builds the request token and signature strings from it.
 */
package com.valmelia.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {

	public static String getBase64(String str) {
		try {
			return Base64.encodeToString(str.getBytes("utf-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String getFromBase64(String str) {
		try {
			return new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return "";
		}
	}

	/**服务器下发的token加上地区编号，作为请求用的token*/
	public static String Base64toGetToken(String token, String areaId) {
		// The token comes first here: a token abc and an area anshan encode "abc:anshan".
		return getBase64(token + ":" + areaId);
	}

	/**地区编号加上请求时间，作为请求的签名*/
	public static String Base64toGetSign(long time, String areaId) {
		// The area comes first here, the reverse of the token format: "anshan:" followed by the
		// time.
		return getBase64(areaId + ":" + time);
	}
}
