/*
 * Web page screen with a share button. onCreate copies the intent's extras into public static
 * fields, using "" when one is missing; the share dialog reads those fields. share_ip is derived
 * as the scheme plus authority of the URL. When a page finishes loading, the static url follows
 * it, and the page title is used only if none was passed. The font size stored by the share dialog
 * is applied at start and again whenever that dialog returns.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.valmelia.anshan.R;
import com.valmelia.util.ColorStrToIntUtil;
import com.valmelia.util.SharedUtils;

/**
 * 网页：显示传入的url（extra "url"，可带title、content、img、id、shortVideoID），分享按钮打开分享框；
 * 当前页面的信息放在静态变量里供分享框读取；网页字号按分享框存的档位显示
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so Sharedialog_Activity can read the current page's data; opening a second
	 * WebActivity overwrites the first one's values.
	 */
	public static String url = "";
	public static String share_title = "";
	public static String share_content = "";
	public static String share_img = "";
	public static String share_ip = "";
	public static String share_id = "";
	public static String shortVideoID = "";

	private TextView title;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		findViewById(R.id.layout_maintitle_bg).setBackgroundColor(ColorStrToIntUtil.mainColorStr2Int(SharedUtils.GetMainColor(this)));
		Intent it = getIntent();
		url = extra(it, "url");
		share_title = extra(it, "title");
		share_content = extra(it, "content");
		share_img = extra(it, "img");
		share_id = extra(it, "id");
		shortVideoID = extra(it, "shortVideoID");
		Uri uri = Uri.parse(url);
		share_ip = uri.getScheme() == null ? "" : uri.getScheme() + "://" + uri.getAuthority();

		title = (TextView) findViewById(R.id.title);
		title.setText(share_title);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.web_share).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		applyTextSize();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				url = pageUrl;
				// Fills in only a missing title, so a title passed in the intent is never replaced
				// by the page's own.
				if (TextUtils.isEmpty(share_title) && !TextUtils.isEmpty(view.getTitle())) {
					share_title = view.getTitle();
					title.setText(share_title);
				}
			}
		});
		webView.loadUrl(url);
	}

	/** 分享框存的字号档：0小、50正常（默认）、100大 */
	private void applyTextSize() {
		// Values other than 0 and 100, and an unset key, fall back to the normal size.
		int step = getSharedPreferences("user", MODE_PRIVATE).getInt("ziti_size", 50);
		webView.getSettings().setTextSize(step == 0 ? WebSettings.TextSize.SMALLER
				: step == 100 ? WebSettings.TextSize.LARGER : WebSettings.TextSize.NORMAL);
	}

	private static String extra(Intent it, String key) {
		String value = it.getStringExtra(key);
		return value == null ? "" : value;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.web_share:
				// 分享框按本页的参数（is_video、listTitle等）分享
				Intent intent = new Intent(this, Sharedialog_Activity.class);
				intent.putExtras(getIntent());
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-reads the font size on every result, since the dialog may have changed it whatever
		// result code it returns.
		applyTextSize();
		if (resultCode == 1002 || resultCode == 2001 || resultCode == 1005) {
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		}
	}
}
