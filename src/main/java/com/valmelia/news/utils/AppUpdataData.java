/*
 * Supplies the version-history entries, newest first; each call builds a new list, which holds one
 * entry.
 */
package com.valmelia.news.utils;

import java.util.ArrayList;

/**
 * 版本更新说明，最新的在前
 */
public class AppUpdataData {

	public static ArrayList<AppUpdataInfo> GetUpDataData() {
		ArrayList<AppUpdataInfo> list = new ArrayList<>();
		list.add(new AppUpdataInfo("V1.0", "1.新闻、栏目、短视频、发现、我的模块上线\n2.支持分享、收藏和添加到桌面\n3.支持绑定手机和修改个人信息"));
		return list;
	}
}
