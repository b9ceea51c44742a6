/*
 * Shows several web pages in one fragment: a row of names sits on top and a WebView fills the
 * rest, and tapping a name loads that entry's URL into the same WebView. The entry list reaches
 * onCreateView through the fragment arguments that newInstance stores.
 */
package com.valmelia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelia.bean.Mebean;

import java.util.ArrayList;

/**
 * 备注里的多个页面：上面一排名称，点击切换下面的页面
 */
public class web_fragment1 extends Fragment {

	/**
	 * Stores the list as a Serializable argument so it is still available when the system
	 * recreates the fragment.
	 */
	public static Fragment newInstance(ArrayList<Mebean> list, int position) {
		web_fragment1 fragment = new web_fragment1();
		Bundle args = new Bundle();
		args.putSerializable("list", list);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayList<Mebean> list = (ArrayList<Mebean>) getArguments().getSerializable("list");
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout names = new LinearLayout(getActivity());
		final WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes link clicks load inside this WebView instead of being handed
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		for (final Mebean mebean : list) {
			TextView name = new TextView(getActivity());
			name.setText(mebean.getName());
			name.setTextColor(Color.DKGRAY);
			name.setPadding(24, 16, 24, 16);
			// Each listener captures its own entry, so a tap always loads the URL of the name that
			// was tapped.
			name.setOnClickListener(v -> webView.loadUrl(mebean.getUrl()));
			names.addView(name);
		}
		root.addView(names);
		// A height of 0 with weight 1 lets the WebView take all the vertical space left below the
		// row of names.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// Opens the first entry's page at start, so the list must hold at least one item; an empty
		// list makes get(0) throw.
		webView.loadUrl(list.get(0).getUrl());
		return root;
	}
}
