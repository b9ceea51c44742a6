/*
 * Names the app's custom events, each with a numeric id and a display title read through getters;
 * the ids run from 4001 to 4008, plus 4025 for sharing news.
 */
package com.valmelia.request;

/**
 * 自定义事件
 */
public enum CountEventIds {
	APPOPEM(4001, "打开应用"),
	WEATHER(4002, "天气"),
	TIMES(4003, "新闻"),
	COLUMN(4004, "栏目"),
	APPCLOSE(4005, "关闭应用"),
	CHECKUPDATE(4006, "检查更新"),
	USERCHANGEINFO(4007, "修改个人信息"),
	VERSIONINFO(4008, "版本信息"),
	NEWSSHARE(4025, "新闻分享");

	private final int eventId;
	private final String eventTitle;

	CountEventIds(int eventId, String eventTitle) {
		this.eventId = eventId;
		this.eventTitle = eventTitle;
	}

	public int GetEventId() {
		return eventId;
	}

	public String GetEventTitle() {
		return eventTitle;
	}
}
