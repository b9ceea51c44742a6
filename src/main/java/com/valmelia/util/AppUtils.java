/*
 * Reads the app version and pins home-screen shortcuts that reopen the app through SplashActivity
 * with the desk flag, type and target address as extras. On Android 8.0 and later it asks
 * ShortcutManager to pin the shortcut, and on older versions it sends the launcher's
 * install-shortcut broadcast.
 */
package com.valmelia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.valmelia.activity.SplashActivity;
import com.valmelia.anshan.R;

public class AppUtils {

	/**当前版本名*/
	public static String getAppVersion(Context context) {
		// Gives an empty string when the package lookup fails.
		return GetAppInfoUtil.getAppVersionName(context);
	}

	/**
	 * 创建桌面快捷方式：点击后从启动页打开首页，带上isFromDesk、creatType和keyword（要打开的地址）；其余参数不用
	 */
	public static boolean GreateIconDesk(Context context, String creatType, String keyword, String title, String... others) {
		// NEW_TASK is needed when context isn't an Activity, and CLEAR_TOP drops activities above
		// an already running SplashActivity.
		Intent launch = new Intent(Intent.ACTION_MAIN)
				.setClass(context, SplashActivity.class)
				.putExtra("isFromDesk", "YES")
				.putExtra("creatType", creatType)
				.putExtra("keyword", keyword)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The shortcut id comes from keyword's hash, so pinning the same keyword twice reuses
			// one id.
			ShortcutInfo info = new ShortcutInfo.Builder(context, "desk_" + keyword.hashCode())
					.setShortLabel(title)
					.setIcon(Icon.createWithResource(context, R.drawable.mylogo))
					.setIntent(launch)
					.build();
			// Returns false when the launcher does not support pinned shortcuts.
			return context.getSystemService(ShortcutManager.class).requestPinShortcut(info, null);
		}
		Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch)
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, title)
				.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.mylogo));
		context.sendBroadcast(install);
		// The broadcast gives no result back, so this path always reports true.
		return true;
	}
}
