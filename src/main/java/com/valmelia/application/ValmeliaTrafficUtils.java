/*
 * Reports a module view as a "模块浏览" traffic event carrying only the module name.
 */
package com.valmelia.application;

import android.content.Context;

/**
 * 模块浏览统计
 */
public class ValmeliaTrafficUtils {

	public static void SetTrafficInfo(Context context, String module, String path, String url) {
		TrafficUtils.event("模块浏览", module);
	}
}
