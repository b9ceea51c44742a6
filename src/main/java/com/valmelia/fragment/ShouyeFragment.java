/*
 * Builds the home-screen fragment by handing the module type and its V2 page address to
 * WebFragment's withArgs.
 */
package com.valmelia.fragment;

import android.support.v4.app.Fragment;

import com.valmelia.activity.WebFragment;

/**
 * 首页：显示模块的V2页面
 */
public class ShouyeFragment extends WebFragment {

	public static Fragment newInstance(String cMDTPYE, String v2, String v3) {
		return withArgs(new ShouyeFragment(), cMDTPYE, v2);
	}
}
