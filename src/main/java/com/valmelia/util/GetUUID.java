/*
 * Derives a stable device identifier from ANDROID_ID and returns an empty string when the id is
 * missing or empty.
 */
package com.valmelia.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class GetUUID {

	/**设备唯一标识，由ANDROID_ID生成；取不到时返回空*/
	public static String getMyUUID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(androidId)) {
			return "";
		}
		// A name-based UUID gives the same result each time for the same ANDROID_ID.
		return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
	}
}
