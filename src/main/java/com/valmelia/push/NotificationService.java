/*
 * Started service that only logs that it started and then stops itself; START_NOT_STICKY keeps the
 * system from recreating it, and binding returns null.
 */
package com.valmelia.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valmelia.util.MyLog;

/**
 * 推送服务：推送由友盟送达，这里只在主页面启动时记录
 */
public class NotificationService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyLog.i("推送服务已启动");
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
