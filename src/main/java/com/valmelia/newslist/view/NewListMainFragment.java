/*
 * Shows a plain list of news titles that it fetches over HTTP, optionally from a banner feed and
 * then from a channel feed. Each response's data array is added to two parallel lists: the JSON
 * items in news and their titles in the adapter, so a row's position picks out its item. Tapping a
 * row makes the item's URL absolute with the ip argument and opens it through JumpInterfaceUtil.
 * While the fragment is resumed, a broadcast scrolls the list back to the top.
 */
package com.valmelia.newslist.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 新闻列表：轮播接口（可无）和频道接口返回的新闻 {data:[{title, url, img}]}，点击在网页中打开；
 * 再次点击新闻模块时（NEWS_TOFIRSTPOSITION）回到第一条
 */
public class NewListMainFragment extends Fragment {
	private ArrayAdapter<String> adapter;
	/**
	 * news and adapter must grow together, one entry each per item, because a click position
	 * indexes news directly.
	 */
	private final ArrayList<JSONObject> news = new ArrayList<>();
	private ListView listView;

	/**
	 * Only title, both feed URLs and the ip prefix go into the arguments.
	 */
	public static Fragment newInstance(String title, String bannerUrl, String channelUrl, String ip, String v3, String v4) {
		NewListMainFragment fragment = new NewListMainFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("bannerUrl", bannerUrl);
		args.putString("channelUrl", channelUrl);
		args.putString("ip", ip);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * This overload forwards the first six values, so both signatures build the same fragment.
	 */
	public static Fragment newInstance(String title, String bannerUrl, String channelUrl, String ip, String v3, String v4, String v5) {
		return newInstance(title, bannerUrl, channelUrl, ip, v3, v4);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			JSONObject item = news.get(position);
			// Relative item URLs get the ip prefix: an ip of H and a url of /n/1.html give
			// H/n/1.html, while a url starting with http is used as it is.
			String url = CheckStartWithHttpUtil.isStartHttp(getArguments().getString("ip"), item.optString("url"));
			JumpInterfaceUtil.setData(getActivity(), url, item.optString("title"), item.optString("img"));
		});
		String bannerUrl = getArguments().getString("bannerUrl");
		if (bannerUrl != null) {
			// The channel request starts from the banner's callback, so banner items always come
			// first; it runs even when the banner request fails.
			load(bannerUrl, () -> load(getArguments().getString("channelUrl"), null));
		} else {
			load(getArguments().getString("channelUrl"), null);
		}
		return listView;
	}

	private void load(String url, final Runnable then) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// A missing or null data field counts as an empty array, so the response adds
					// nothing.
					JSONArray data = jsonObject.isNull("data") ? new JSONArray() : jsonObject.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						news.add(data.getJSONObject(i));
						adapter.add(data.getJSONObject(i).optString("title"));
					}
				} catch (JSONException e) {
					MyLog.i("新闻列表解析失败");
				}
				// then runs after success, after a parse error, and in onFailure as well, so the
				// chain always moves on.
				if (then != null) {
					then.run();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyLog.i("新闻列表获取失败：" + msg);
				if (then != null) {
					then.run();
				}
			}
		});
	}

	/**
	 * Jumps the list back to its first row when the module is tapped again.
	 */
	private final BroadcastReceiver toFirst = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			listView.setSelection(0);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered in onResume and unregistered in onPause, so it only acts
		// while the fragment is in front, and the two calls always come in pairs.
		getActivity().registerReceiver(toFirst, new IntentFilter("com.valmelia.anshanNEWS_TOFIRSTPOSITION"));
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(toFirst);
	}
}
