/*
 * Logs at info level under one fixed tag; a null message prints as "null".
 */
package com.valmelia.util;

import android.util.Log;

public class MyLog {

	public static void i(String msg) {
		Log.i("valmelia", String.valueOf(msg));
	}
}
