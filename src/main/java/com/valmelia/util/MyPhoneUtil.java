/*
 * Matches 11 digits starting with 1 and then 3–9; null returns false.
 */
package com.valmelia.util;

public class MyPhoneUtil {

	/**11位手机号，1开头，第二位3~9*/
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}
}
