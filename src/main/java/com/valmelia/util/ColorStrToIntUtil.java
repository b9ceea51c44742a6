/*
 * Parses a hex color without its '#': "FF0000" gives opaque red, and bad input throws
 * IllegalArgumentException.
 */
package com.valmelia.util;

import android.graphics.Color;

public class ColorStrToIntUtil {

	/**主题色：不带#的6位或8位十六进制*/
	public static int mainColorStr2Int(String color) {
		return Color.parseColor("#" + color);
	}
}
