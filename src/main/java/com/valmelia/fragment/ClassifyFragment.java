/*
 * WebFragment that loads the module's V2 address passed to it as the url argument.
 */
package com.valmelia.fragment;

import android.support.v4.app.Fragment;

import com.valmelia.activity.WebFragment;

/**
 * 栏目：显示模块的V2页面
 */
public class ClassifyFragment extends WebFragment {

	public static Fragment newInstance(String title, String v2) {
		return withArgs(new ClassifyFragment(), title, v2);
	}
}
