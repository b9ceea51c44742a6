/*
 * Downloads the URL in extra "loadUrl" through UpdateAppHttpUtil into the app's external Downloads
 * folder, saving it under extra "fileName". A status text and a progress bar are updated from the
 * callbacks.
 */
package com.valmelia.download.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmelia.anshan.R;
import com.valmelia.util.UpdateAppHttpUtil;
import com.vector.update_app.HttpManager;

import java.io.File;

/**
 * 下载列表：下载传入的loadUrl，保存为fileName，并显示进度
 */
public class DownloadMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		String loadUrl = getIntent().getStringExtra("loadUrl");
		String fileName = getIntent().getStringExtra("fileName");
		((TextView) findViewById(R.id.download_name)).setText(fileName);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.download_progress);
		final TextView state = (TextView) findViewById(R.id.download_state);
		// An app-specific external directory, so writing there needs no storage permission from
		// API 19 on.
		String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		new UpdateAppHttpUtil().download(loadUrl, path, fileName, new HttpManager.FileCallback() {
			@Override
			public void onBefore() {
				state.setText("正在下载");
			}

			@Override
			public void onProgress(float progress, long total) {
				// Scaled by 100 because the code treats progress as a fraction; 0.42 becomes 42 on
				// the bar's default 0 to 100 range.
				progressBar.setProgress((int) (progress * 100));
			}

			@Override
			public void onResponse(File file) {
				// Set to 100 explicitly so the bar reads full on completion whatever the last
				// progress value was.
				progressBar.setProgress(100);
				state.setText("下载完成：" + file.getAbsolutePath());
			}

			@Override
			public void onError(String error) {
				state.setText("下载失败");
			}
		});
	}
}
