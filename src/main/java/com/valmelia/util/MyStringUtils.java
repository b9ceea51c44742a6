/*
 * Truncates to maxLen characters; null gives "", and a negative maxLen throws.
 */
package com.valmelia.util;

public class MyStringUtils {

	/**取前maxLen个字符*/
	public static String getStringStartPart(String str, int maxLen) {
		if (str == null) {
			return "";
		}
		return str.length() > maxLen ? str.substring(0, maxLen) : str;
	}
}
