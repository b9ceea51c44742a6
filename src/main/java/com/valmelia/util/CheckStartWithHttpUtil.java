/*
 * Makes a URL absolute: one starting with http is returned unchanged, otherwise the prefix is
 * prepended, and a null url becomes prefix plus "null".
 */
package com.valmelia.util;

public class CheckStartWithHttpUtil {

	/**以http开头的地址原样返回，否则加上前缀*/
	public static String isStartHttp(String prefix, String url) {
		if (url != null && url.startsWith("http")) {
			return url;
		}
		return prefix + url;
	}
}
