/*
 * Trampoline for desktop shortcuts: passes the shortcut's keyword extra to
 * JumpInterfaceUtil.setData, then finishes at once without setting a layout.
 */
package com.valmelia.activity;

import android.os.Bundle;

import com.valmelia.util.JumpInterfaceUtil;

/**
 * 桌面快捷方式：打开快捷方式的keyword页面
 */
public class SingleActionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JumpInterfaceUtil.setData(this, getIntent().getStringExtra("keyword"), null, null);
		finish();
	}
}
