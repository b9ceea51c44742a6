/*
 * Names page events, each pairing a string id with a display title: changing profile info, binding
 * a phone and viewing version info.
 */
package com.valmelia.request;

/**
 * 页面事件
 */
public enum PageEventIds {
	CHANGEINFO("changeinfo", "修改个人信息"),
	BINDPHONE("bindphone", "绑定手机"),
	VERSIONS("versions", "版本信息");

	private final String eventId;
	private final String eventTitle;

	PageEventIds(String eventId, String eventTitle) {
		this.eventId = eventId;
		this.eventTitle = eventTitle;
	}

	public String GetEventId() {
		return eventId;
	}

	public String GetEventTitle() {
		return eventTitle;
	}
}
