/*
 * Started service that empties both cache directories through CacheManager, logs it, stops itself,
 * and isn't recreated if it is killed.
 */
package com.valmelia.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valmelia.util.CacheManager;
import com.valmelia.util.MyLog;

/**
 * 退出时清除缓存
 */
public class ExitService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CacheManager.clearAllCache(this);
		MyLog.i("缓存已清除");
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
