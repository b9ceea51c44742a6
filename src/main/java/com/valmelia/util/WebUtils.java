/*
 * Passes the connectivity check on to MyNetUtils.isConnected with the given context.
 */
package com.valmelia.util;

import android.content.Context;

import com.valmelia.news.utils.MyNetUtils;

public class WebUtils {

	public boolean isNetworkConnected(Context context) {
		return MyNetUtils.isConnected(context);
	}
}
