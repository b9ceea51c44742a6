/*
 * Startup ad screen with a JavaScript-enabled WebView and a close button that finishes it.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.valmelia.anshan.R;

/**
 * 开机广告：显示广告的HTML（advUrl），直到关闭
 */
public class ShowAdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_ad);
		String advUrl = getIntent().getStringExtra("advUrl");
		WebView webView = (WebView) findViewById(R.id.ad_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// loadData treats the string as the document itself, not as an address; a missing extra
		// renders an empty page instead of passing null.
		webView.loadData(advUrl == null ? "" : advUrl, "text/html; charset=utf-8", "utf-8");
		findViewById(R.id.ad_close).setOnClickListener(v -> finish());
	}
}
