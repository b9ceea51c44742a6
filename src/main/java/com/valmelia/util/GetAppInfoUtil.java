/*
 * Reads this app's versionName from the package manager, and logs and returns an empty string if
 * the lookup fails.
 */
package com.valmelia.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetAppInfoUtil {

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			MyLog.i("获取版本号失败");
			return "";
		}
	}
}
