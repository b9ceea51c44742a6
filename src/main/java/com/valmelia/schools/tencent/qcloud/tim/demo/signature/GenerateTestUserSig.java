/*
 * Builds a debug sign-in signature: the Base64 of the user id, a colon, and the current Unix time
 * in seconds.
 */
package com.valmelia.schools.tencent.qcloud.tim.demo.signature;

import com.valmelia.util.Base64Util;

/**
 * 调试用的IM登录签名：用户ID加签发时间
 */
public class GenerateTestUserSig {

	public static String genTestUserSig(String userId) {
		return Base64Util.getBase64(userId + ":" + System.currentTimeMillis() / 1000);
	}
}
