/*
 * A ProgressDialog that registers itself in HProgressDialogUtils after each show, so
 * HProgressDialogUtils.cancel closes whichever one was shown last.
 */
package com.valmelia.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度框；显示时交给HProgressDialogUtils，以便统一关闭
 */
public class MyHprogressDialog extends ProgressDialog {

	public MyHprogressDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
		super.show();
		HProgressDialogUtils.showing = this;
	}
}
