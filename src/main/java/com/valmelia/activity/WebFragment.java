/*
 * Fragment showing one web page. The static factories store title and url in the arguments bundle,
 * and onCreateView builds a JavaScript-enabled WebView that loads getUrl(). Subclasses reuse
 * withArgs and may override getUrl to take the address from elsewhere.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页模块：显示模块的地址
 */
public class WebFragment extends Fragment {

	public static Fragment newInstance(String title, String url, int position) {
		return withArgs(new WebFragment(), title, url);
	}

	protected static Fragment withArgs(Fragment fragment, String title, String url) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	protected String getUrl() {
		return getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getUrl());
		return webView;
	}
}
