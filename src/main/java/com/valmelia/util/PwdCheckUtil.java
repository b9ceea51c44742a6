/*
 * "abc123" passes and "abcdef" fails; null input throws NullPointerException.
 */
package com.valmelia.util;

public class PwdCheckUtil {

	/**只由字母和数字组成，且两者都有*/
	public static boolean isLetterDigit(String str) {
		return str.matches("^[a-zA-Z0-9]+$") && str.matches(".*[a-zA-Z].*") && str.matches(".*\\d.*");
	}
}
