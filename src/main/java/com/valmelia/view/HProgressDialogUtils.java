/*
 * Holds the last shown download progress dialog, so cancel can close it and forget it.
 */
package com.valmelia.view;

/**
 * 当前显示的下载进度框
 */
public class HProgressDialogUtils {

	static MyHprogressDialog showing;

	public static void cancel() {
		if (showing != null) {
			showing.cancel();
			showing = null;
		}
	}
}
