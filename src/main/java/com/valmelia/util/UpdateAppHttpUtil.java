/*
 * Downloads a file for the update library's HttpManager on a new background thread and relays each
 * state change to the main looper through one Handler. onBefore runs on the caller's thread before
 * the thread starts. Each chunk read then posts onProgress, and the end posts either onResponse
 * with the written file or onError with the exception text.
 */
package com.valmelia.util;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新的下载：在子线程下载，进度和结果回到主线程
 */
public class UpdateAppHttpUtil implements HttpManager {

	@Override
	public void download(final String url, final String path, final String fileName, final FileCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		callback.onBefore();
		new Thread(() -> {
			final File file = new File(path, fileName);
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Any status of 300 or more, redirects included, goes to the same catch as a
				// network failure, so the callback gets onError instead of a file.
				if (connection.getResponseCode() >= 300) {
					throw new IOException("HTTP " + connection.getResponseCode());
				}
				// getContentLength returns -1 when the server sends no length; the progress line
				// below then reports 0 instead of dividing by it.
				final long total = connection.getContentLength();
				file.getParentFile().mkdirs();
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
						done += n;
						// Example: 4096 of 8192 bytes gives 0.5. The value is kept in a final
						// local because the posted lambda runs later on the main thread.
						final float progress = total > 0 ? (float) done / total : 0;
						handler.post(() -> callback.onProgress(progress, total));
					}
				}
				handler.post(() -> callback.onResponse(file));
			} catch (final IOException e) {
				MyLog.i("下载失败：" + e);
				handler.post(() -> callback.onError(e.toString()));
			}
		}).start();
	}
}
