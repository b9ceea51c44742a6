/*
 * Searches news from a text box. The search button trims the typed keyword, URL-encodes it as
 * UTF-8 and appends it to the news domain's search path. A news list fragment for that URL is then
 * placed in the result area.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.EditText;

import com.valmelia.anshan.R;
import com.valmelia.newslist.view.NewListMainFragment;
import com.valmelia.util.SharedUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索新闻：结果用新闻列表显示
 */
public class SearchNewsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_news);
		findViewById(R.id.back).setOnClickListener(v -> finish());
		final EditText words = (EditText) findViewById(R.id.search_edit);
		findViewById(R.id.search_go).setOnClickListener(v -> {
			String keyword = words.getText().toString().trim();
			// Blank or whitespace-only input does nothing, so no empty search is sent.
			if (TextUtils.isEmpty(keyword)) {
				return;
			}
			String newsIp = SharedUtils.getDomain_valmelia_news(this);
			try {
				// Java guarantees UTF-8 support, so the catch branch only exits quietly.
				keyword = URLEncoder.encode(keyword, "utf-8");
			} catch (UnsupportedEncodingException e) {
				return;
			}
			// replace rather than add, so each new search discards the previous result fragment.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.search_result, NewListMainFragment.newInstance("搜索", null, newsIp + "search?keyword=" + keyword, newsIp, "", ""))
					.commit();
		});
	}
}
