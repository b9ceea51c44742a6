/*
 * Sends a link to its handler: http and https open WebActivity with a title and image, and the
 * download scheme opens DownloadMainActivity with the file name.
 */
package com.valmelia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valmelia.activity.WebActivity;
import com.valmelia.download.activity.DownloadMainActivity;

/**
 * 链接跳转：网页在WebActivity中打开，callapp:toDownload;地址 下载该文件，其余只记录
 */
public class JumpInterfaceUtil {

	public static void setData(Context context, String url, String title, String img) {
		MyLog.i("跳转地址：" + url);
		// Null is logged first and then ignored.
		if (url == null) {
			return;
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("img", img);
			context.startActivity(intent);
		} else if (url.startsWith("callapp:toDownload;")) {
			String loadUrl = url.substring("callapp:toDownload;".length());
			Intent intent = new Intent(context, DownloadMainActivity.class);
			intent.putExtra("loadUrl", loadUrl);
			intent.putExtra("fileName", Uri.parse(loadUrl).getLastPathSegment());
			context.startActivity(intent);
		} else {
			MyLog.i("无法处理的跳转：" + url);
		}
	}
}
