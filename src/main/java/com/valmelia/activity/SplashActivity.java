/*
 * Startup screen that shows only the app name while it POSTs for the home module list. A response
 * is cached in the "user" preferences under "content" before use; on failure the last cached copy
 * is used instead. toMain parses the list, drops modules whose V1 is "1", and opens MainActivity.
 * MainActivity receives the modules, the stored address and every extra this activity received,
 * and then this screen finishes.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.anshan.R;
import com.valmelia.bean.MainInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.MyLog;
import com.valmelia.util.SharedUtils;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 启动页：获取首页模块（失败时用缓存），再带着模块、用户地区和自己收到的参数（如桌面快捷方式的）打开首页
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView name = new TextView(this);
		name.setText(R.string.app_name);
		setContentView(name);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Myurl.url_noface + "interface=getAppModuleInfoList&belongsapptype=" + Myurl.Area_id + "&systype=0",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Cached before navigating, so a later launch whose request fails can
						// still build the home page.
						getSharedPreferences("user", MODE_PRIVATE).edit().putString("content", responseInfo.result).apply();
						toMain(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						MyLog.i("获取模块失败，使用缓存");
						toMain(getSharedPreferences("user", MODE_PRIVATE).getString("content", ""));
					}
				});
	}

	private void toMain(String content) {
		ArrayList<MainInfo> arrayList = new ArrayList<>();
		try {
			// An empty string (nothing cached yet) skips parsing; a parse error likewise leaves
			// the list empty, so MainActivity then gets no modules.
			if (!content.equals("")) {
				arrayList = MyParse.Parser(content);
			}
		} catch (JSONException e) {
			MyLog.i("模块解析失败");
		}
		for (int i = 0; i < arrayList.size(); i++) {
			if (arrayList.get(i).getV1().equals("1")) {
				arrayList.remove(i);
				// Stepping i back after a removal keeps the next element, which shifted into slot
				// i, from being skipped.
				i--;
			}
		}
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtras(getIntent());
		intent.putExtra("array", arrayList);
		intent.putExtra("add", SharedUtils.getAddress(this));
		startActivity(intent);
		finish();
	}
}
