/*
 * WebFragment whose url argument is null; getUrl instead reads the short video domain from
 * SharedUtils each time the view is created.
 */
package com.valmelia.fragment;

import android.support.v4.app.Fragment;

import com.valmelia.activity.WebFragment;
import com.valmelia.util.SharedUtils;

/**
 * 短视频：显示短视频页面
 */
public class New_ClassifyFragment extends WebFragment {

	public static Fragment newInstance(String title) {
		return withArgs(new New_ClassifyFragment(), title, null);
	}

	@Override
	protected String getUrl() {
		return SharedUtils.getDomain_shortVideo(getActivity());
	}
}
