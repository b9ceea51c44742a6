/*
 * Application entry point; holds the name of the module being browsed and starts UserUpDateService
 * when the process starts.
 */
package com.valmelia.application;

import android.app.Application;
import android.content.Intent;

import com.valmelia.service.UserUpDateService;

public class MyApp extends Application {
	//当前浏览的模块
	public static String Modle = "";

	@Override
	public void onCreate() {
		super.onCreate();
		//启动时获取动态域名
		startService(new Intent(this, UserUpDateService.class).putExtra("Interface", ""));
	}
}
